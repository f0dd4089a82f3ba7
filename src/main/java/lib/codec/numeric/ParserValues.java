package lib.codec.numeric;

/** Parses text as a number within [start, end]; missing, malformed or out-of-range text gives the default. */
public final class ParserValues {
    public static int parseInt(String input, int start, int end, int defaultValue) {
        return (int) parseLong(input, start, end, defaultValue);
    }

    public static long parseLong(String input, long start, long end, long defaultValue) {
        String text = ParserText.normalize(input);
        if (text == null) {
            return defaultValue;
        }
        try {
            long value = Long.parseLong(text, ParserText.defaultRadix());
            return value < start || value > end ? defaultValue : value;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Bit 1 of flags stands for an omitted start (1), bit 2 for an omitted end (the type's maximum). */
    public static int parseIntWithDefaults(String input, int start, int end, int defaultValue, int flags, Object ext) {
        return parseInt(input, (flags & 2) != 0 ? 1 : start, (flags & 4) != 0 ? Integer.MAX_VALUE : end, defaultValue);
    }

    public static long parseLongWithDefaults(String input, long start, long end, long defaultValue, int flags, Object ext) {
        return parseLong(input, (flags & 2) != 0 ? 1 : start, (flags & 4) != 0 ? Long.MAX_VALUE : end, defaultValue);
    }

    public static boolean parseBoolean(String input, boolean defaultValue) {
        String text = ParserText.normalize(input);
        return text == null ? defaultValue : Boolean.parseBoolean(text);
    }
}

/*
 * Stateless static facade over the parsing helpers: text normalization and the default radix come
 * from ParserText, while int, long and boolean parsing with fallback defaults comes from
 * ParserValues. Each method forwards its arguments unchanged and in the same order, and returns
 * the helper's result as it is.
 */
package lib.codec.numeric;

public final class NumberParser {
    public static final String normalize(String input) {
        return ParserText.normalize(input);
    }

    public static final int parseInt(String input, int start, int end, int defaultValue) {
        return ParserValues.parseInt(input, start, end, defaultValue);
    }

    public static final long parseLong(String input, long start, long end, long defaultValue) {
        return ParserValues.parseLong(input, start, end, defaultValue);
    }

    /**
     * The flags and ext arguments are passed straight through; this class neither reads nor checks
     * them.
     */
    public static int parseIntWithDefaults(String input, int start, int end, int defaultValue, int flags, Object ext) {
        return ParserValues.parseIntWithDefaults(input, start, end, defaultValue, flags, ext);
    }

    public static final int defaultRadix() {
        return ParserText.defaultRadix();
    }

    public static final boolean parseBoolean(String input, boolean defaultValue) {
        return ParserValues.parseBoolean(input, defaultValue);
    }

    public static long parseLongWithDefaults(String input, long start, long end, long defaultValue, int flags, Object ext) {
        return ParserValues.parseLongWithDefaults(input, start, end, defaultValue, flags, ext);
    }
}

package lib.codec.numeric;

public final class ParserText {
    /** The trimmed text, or null when there is none. */
    public static String normalize(String input) {
        if (input == null) {
            return null;
        }
        String text = input.trim();
        return text.isEmpty() ? null : text;
    }

    public static int defaultRadix() {
        return 10;
    }
}

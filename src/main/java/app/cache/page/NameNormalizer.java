package app.cache.page;

public final class NameNormalizer {
    /** Keeps letters, digits and underscores, so the name is a safe preferences file name. */
    public static String normalize(String name) {
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }
}

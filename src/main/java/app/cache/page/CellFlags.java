/*
 * Holds two static switches, enabled by default and debug off.
 */
package app.cache.page;

public final class CellFlags {
    public static boolean enabled = true;
    public static boolean debug = false;
}

/*
 * A Rule with no check of its own, so it is enabled exactly when its parent chain is.
 */
package app.cache.page;

public abstract class FlagProviderBase extends Rule {
}

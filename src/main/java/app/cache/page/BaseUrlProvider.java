/*
 * Subclasses supply the base URL, which getUrl returns as is; dual stack is off unless overridden.
 */
package app.cache.page;

public abstract class BaseUrlProvider {
    public abstract String getBaseUrl();

    public String getUrl() {
        return getBaseUrl();
    }

    public boolean supportsDualStack() {
        return false;
    }
}

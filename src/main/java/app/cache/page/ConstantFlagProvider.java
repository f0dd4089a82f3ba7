/*
 * Holds a boolean, set at construction, that isEnabled returns as this Rule's state.
 */
package app.cache.page;

public final class ConstantFlagProvider extends Rule {
    public boolean enabled;

    public ConstantFlagProvider(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }
}

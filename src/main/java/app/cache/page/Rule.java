package app.cache.page;

/** A condition that holds when its own check and its parent's both hold. */
public class Rule {
    public Rule parent;

    public Rule() {
    }

    public Rule(Rule parent) {
        this.parent = parent;
    }

    public boolean isEnabled() {
        return (parent == null || parent.isEnabled()) && check();
    }

    public boolean check() {
        return true;
    }
}

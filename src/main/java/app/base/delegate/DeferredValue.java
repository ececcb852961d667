/*
 * resolve forwards to computeValue on every call and caches nothing between calls.
 */
package app.base.delegate;

public abstract class DeferredValue {
    public final Object resolve() {
        return computeValue();
    }

    public abstract Object computeValue();
}

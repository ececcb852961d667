/*
 * Same shape as DeferredValue: resolve calls computeValue anew on each call.
 */
package app.base.delegate;

public abstract class ValueSupplier {
    public final Object resolve() {
        return computeValue();
    }

    public abstract Object computeValue();
}

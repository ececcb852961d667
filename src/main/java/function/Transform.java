package function;

import kotlin.jvm.functions.Function1;

/**
 * Turns one item into another, as a stream maps its items.
 */
public abstract class Transform<F, T> implements Function1<F, T> {

    public abstract T apply(F item);

    @Override
    public final T invoke(F item) {
        return apply(item);
    }
}

package function;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

/**
 * A test of one item, which a stream filters by; tests combine with negate and and.
 */
public abstract class ItemPredicate<T> implements Function1<T, Boolean> {

    public abstract boolean apply(@Nullable T item);

    @Override
    public final Boolean invoke(T item) {
        return apply(item);
    }

    public ItemPredicate<T> negate() {
        final ItemPredicate<T> self = this;
        return new ItemPredicate<T>() {
            @Override
            public boolean apply(@Nullable T item) {
                return !self.apply(item);
            }
        };
    }

    /** Passes what passes both; [other] is not asked when this one fails. */
    @SuppressWarnings("unchecked")
    public <S extends T> ItemPredicate<S> and(final ItemPredicate<S> other) {
        final ItemPredicate<T> self = this;
        return new ItemPredicate<S>() {
            @Override
            public boolean apply(@Nullable S item) {
                return self.apply(item) && other.apply(item);
            }
        };
    }

    public static <T> ItemPredicate<T> notNull() {
        return new ItemPredicate<T>() {
            @Override
            public boolean apply(@Nullable T item) {
                return item != null;
            }
        };
    }
}

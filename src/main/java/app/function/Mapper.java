package app.function;

/**
 * Maps one item to another value.
 */
public interface Mapper {
    Object apply(Object item);
}

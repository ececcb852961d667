package db;

/**
 * Sets statement parameters by index; bindLong takes a boxed Long, so null can be passed.
 */
public interface Binder {
    // Return type: void
    void bindString(int index, String value);

    // Return type: void
    void bindLong(int index, Long value);
}

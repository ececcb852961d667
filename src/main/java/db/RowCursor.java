package db;

import java.io.Closeable;

/**
 * Row reader with next() and typed column getters; it is Closeable, so whoever opens it must close
 * it.
 */
public interface RowCursor extends Closeable {
    // Return type: java.lang.String
    String getString(int columnIndex);

    // Return type: java.lang.Long
    Long getLong(int columnIndex);

    // Return type: boolean
    // Not null: yes
    boolean next();
}

/*
 * Describes a SQL connection that runs statements and queries, each given an optional integer
 * identifier, SQL text, a parameter count and a binder callback, and exposes sqldelight
 * transactions. Schema lets the owner create the database or upgrade it between versions.
 * DefaultImpls takes calls that carry a default-argument bitmask, passes null binders when that
 * argument was omitted, and forwards them to the interface methods.
 */
package db;

import java.io.Closeable;

import kotlin.jvm.functions.Function1;

import com.squareup.sqldelight.Transacter;

public interface SqlConnection extends Closeable {
    Transacter.Transaction newTransaction();

    /**
     * Runs a statement that returns no rows; binders may be null, which is what DefaultImpls
     * passes when that argument is omitted.
     */
    void execute(Integer identifier, String sql, int parameters, Function1 binders);

    Transacter.Transaction currentTransaction();

    RowCursor executeQuery(Integer identifier, String sql, int parameters, Function1 binders);

    interface Schema {
        // Return type: void
        void onCreate(SqlConnection db);

        // Return type: void
        void onUpgrade(SqlConnection db, int oldVersion, int newVersion);

        // Return type: int
        // Not null: yes
        int version();
    }

    abstract class DefaultImpls {
        /**
         * A non-null handler throws, so only direct calls get through; mask 8 passes null binders,
         * and mask 0 passes them through.
         */
        public static void execute$default(SqlConnection connection, Integer identifier, String sql, int parameters, Function1 binders, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // Bit 3 of the mask marks the binder argument as omitted.
            connection.execute(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }

        public static RowCursor executeQuery$default(SqlConnection connection, Integer identifier, String sql, int parameters, Function1 binders, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeQuery");
            }
            return connection.executeQuery(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }
    }
}

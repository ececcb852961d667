/*
 * Closeable handle, so a scoped disable can be ended through try-with-resources.
 */
package strict.settings;

import java.io.Closeable;

public interface ScopedStrictDisable extends Closeable {
}

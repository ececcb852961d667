/*
 * Marker for readers that must be closed; it adds nothing beyond Closeable.
 */
package app.nfc;

import java.io.Closeable;

public interface NfcReader extends Closeable {
}

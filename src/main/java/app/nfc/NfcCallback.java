/*
 * Empty marker interface that declares no methods.
 */
package app.nfc;

public interface NfcCallback {
}

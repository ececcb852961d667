/*
 * Enumerates two connection modes: USB and NFC.
 */
package app.nfc;

public enum NfcMode {
    USB,
    NFC
}

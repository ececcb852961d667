/*
 * Defines two modes, BINARY and FORM_DATA; valuesByName holds them as Kotlin EnumEntries in
 * declaration order.
 */
package app.upload;

public enum UploadMode {
    BINARY,
    FORM_DATA;

    private static final kotlin.enums.EnumEntries valuesByName = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

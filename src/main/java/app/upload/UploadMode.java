package app.upload;

public enum UploadMode {
    BINARY,
    FORM_DATA;

    /**
     * Built once from values() when the enum class initialises.
     */
    private static final q51.a_2 valuesByName = q51.b_2.a(values());
}

package app.account;

/**
 * One entry of a {@link Bundle2}: a label and its value.
 */
public final class BundleEntry {
    private final String label;
    private final String value;

    public BundleEntry(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

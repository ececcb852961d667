package resources;

// Theme attributes of the app package, by the names its views use.
public abstract class Attributes {
    // The default style of an attached document file's row.
    public static int documentFileViewStyle = com.calvinor.android.R.attr.documentFileViewStyle;
}

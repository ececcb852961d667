package resources;

// Colours of the app package, by the names its views use.
public abstract class Colors {
    // The tint of an attachment hidden from readers.
    public static int hiddenTint = com.calvinor.android.R.color.hidden_tint;
    // The accent of a notification row when the organisation gives none.
    public static int defaultAccent = com.calvinor.android.R.color.default_accent;
}

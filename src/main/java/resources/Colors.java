package resources;

// Colours of the app package, by the names its views use.
public abstract class Colors {
    // The tint of an attachment hidden from readers.
    public static int hiddenTint = com.calvinor.android.R.color.hidden_tint;
    // The status bar over a micro-app, where the theme gives no colour.
    public static int micro_app_status_bar = com.calvinor.android.R.color.micro_app_status_bar;
    // The accent of a notification row when the organisation gives none.
    public static int defaultAccent = com.calvinor.android.R.color.default_accent;
    public static int TEXT_DISABLED = com.calvinor.android.R.color.disabled_overlay;
    // Drawn over an event link's picture while the link is hidden from readers.
    public static int hiddenImageOverlay = com.calvinor.android.R.color.hidden_tint;
}

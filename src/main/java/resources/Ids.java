package resources;

// View ids of the app package, by the names its screens use.
public abstract class Ids {
    // Where the media picker shows the category list or the file explorer.
    public static int fragmentPlaceholder = com.calvinor.android.R.id.fragment_placeholder;
    // The media picker's cart, a bottom sheet.
    public static int mediaCartContent = com.calvinor.android.R.id.media_cart_content;
    // The shade over the media picker's content while the cart is open.
    public static int contentOverlay = com.calvinor.android.R.id.content_overlay;
}

package app.resources;

// Strings of the profile screens.
public abstract class Strings {
    public static int errorLoadingProfile = com.calvinor.android.R.string.error_loading_profile;
    // A content page's list of links.
    public static int widgetLinkListTitle = com.calvinor.android.R.string.widget_link_list_title;
    public static int linkChooserTitle = com.calvinor.android.R.string.link_chooser_title;
    // A document row's subtitle.
    public static int documentUpdated = com.calvinor.android.R.string.document_updated;
    public static int documentCreated = com.calvinor.android.R.string.document_created;
}

package app.resources;

// Dimensions of the app package, by the names their views use.
public abstract class Dimens {
    // How far the dividers between a profile's lines are inset from the start.
    public static int profileDividerInset = com.calvinor.android.R.dimen.profile_divider_inset;
    // A person's row: its least height and its padding above and below.
    public static int userProfileMinHeight = com.calvinor.android.R.dimen.user_profile_min_height;
    public static int userProfileVerticalPadding = com.calvinor.android.R.dimen.user_profile_vertical_padding;
    // The space between the tags of a TagGroupView.
    public static int tagGroupSpacing = com.calvinor.android.R.dimen.tag_group_spacing;
    // A document file's row: the least height of a list row, and of the row itself.
    public static int listItemMinHeight = com.calvinor.android.R.dimen.list_item_min_height;
    public static int documentFileMinHeight = com.calvinor.android.R.dimen.document_file_min_height;
    // The space between a post's attached files.
    public static int documentFilesListSpacing = com.calvinor.android.R.dimen.document_files_list_spacing;
    // The space between a post's images.
    public static int documentImagesSpacing = com.calvinor.android.R.dimen.document_images_spacing;
    // The least height of an article's and of an event's link preview.
    public static int linkPreviewMinHeight = com.calvinor.android.R.dimen.link_preview_min_height;
    public static int eventLinkPreviewMinHeight = com.calvinor.android.R.dimen.event_link_preview_min_height;
}

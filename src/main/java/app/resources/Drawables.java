package app.resources;

// Drawables of the app package, by the names their screens and views use.
public abstract class Drawables {
    // The toolbar's back arrow.
    public static int navigationIcon = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
    // A person's row: its touch feedback, and the picture shown until theirs loads.
    public static int userProfileBackground = com.calvinor.android.R.drawable.user_profile_background;
    public static int userThumbnailPlaceholder = com.calvinor.android.R.drawable.avatar_placeholder;
    // The storage icons of a OneDrive site and drive.
    public static int oneDriveSiteIcon = com.calvinor.android.R.drawable.ic_onedrive_site;
    public static int oneDriveDriveIcon = com.calvinor.android.R.drawable.ic_onedrive_drive;
    // The attachment types a post offers.
    public static int attachmentImage = com.calvinor.android.R.drawable.ic_attachment_image;
    public static int attachmentVideo = com.calvinor.android.R.drawable.ic_attachment_video;
    public static int attachmentFile = com.calvinor.android.R.drawable.ic_attachment_file;
    public static int attachmentLink = com.calvinor.android.R.drawable.ic_attachment_link;
    // The camera a post's pictures and videos can be taken with.
    public static int pickerCamera = com.calvinor.android.R.drawable.ic_picker_camera;
    // An attached file's background, and the divider under a row.
    public static int documentFileBackground = com.calvinor.android.R.drawable.bg_attachment_file;
    public static int listDivider = com.calvinor.android.R.drawable.list_divider;
    // Closes a screen, or removes an attachment.
    public static int close = com.calvinor.android.R.drawable.ic_close;
    // The kinds of notification, and the picture shown until a person's loads.
    public static int mentionIcon = com.calvinor.android.R.drawable.ic_notification_kind;
    public static int commentIcon = com.calvinor.android.R.drawable.ic_notification_kind;
    public static int likeIcon = com.calvinor.android.R.drawable.ic_notification_kind;
    public static int requestIcon = com.calvinor.android.R.drawable.ic_notification_kind;
    public static int articleIcon = com.calvinor.android.R.drawable.ic_document_file;
    public static int contentIcon = com.calvinor.android.R.drawable.ic_document_file;
    public static int reportIcon = com.calvinor.android.R.drawable.ic_report;
    public static int eventIcon = com.calvinor.android.R.drawable.ic_post_type_event;
    public static int postIcon = com.calvinor.android.R.drawable.ic_post_type_post;
    public static int otherIcon = com.calvinor.android.R.drawable.ic_notifications;
    public static int placeholderIcon = com.calvinor.android.R.drawable.avatar_placeholder;
    public static int DEFAULT_PROFILE = com.calvinor.android.R.drawable.ic_user_placeholder;
    // The background of an article's and of an event's link preview.
    public static int linkPreviewBackground = com.calvinor.android.R.drawable.bg_attachment_file;
    public static int eventLinkPreviewBackground = com.calvinor.android.R.drawable.bg_attachment_file;
    // An answered question's mark.
    public static int answered = com.calvinor.android.R.drawable.ic_post_type_question;
}

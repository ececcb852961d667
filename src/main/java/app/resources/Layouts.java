package app.resources;

// Layouts of the app package, by the names their screens and views use.
public abstract class Layouts {
    // Reporting a person.
    public static int activityReportUser = com.calvinor.android.R.layout.activity_report_user;
    public static int fragmentReportUser = com.calvinor.android.R.layout.fragment_report_user;
    // A colleague's profile.
    public static int userProfileDetails = com.calvinor.android.R.layout.user_profile_details;
    public static int itemUserProfileInformation = com.calvinor.android.R.layout.item_user_profile_information;
    // A person's row.
    public static int userProfileView = com.calvinor.android.R.layout.user_profile_view;
    public static int userProfileViewContent = com.calvinor.android.R.layout.user_profile_view_content;
    // The video page.
    public static int videoDetails = com.calvinor.android.R.layout.video_details;
    // A micro-app's screen.
    public static int activity_micro_app = com.calvinor.android.R.layout.activity_micro_app;
    // A screen that shows one fragment.
    public static int activityFragment = com.calvinor.android.R.layout.activity_fragment;
    public static int mediaPickerActivity = com.calvinor.android.R.layout.activity_media_picker;
    // A content page's list of links.
    public static int widgetLinkList = com.calvinor.android.R.layout.widget_link_list;
    public static int itemWidgetLink = com.calvinor.android.R.layout.item_widget_link;
    // The tags of a TagGroupView and its "+N" counter.
    public static int tagGroupItem = com.calvinor.android.R.layout.tag_group_item;
    public static int tagGroupCounter = com.calvinor.android.R.layout.tag_group_counter;
    // An attached document file's row, and what it holds.
    public static int documentFileView = com.calvinor.android.R.layout.item_document_file;
    public static int documentFileViewContent = com.calvinor.android.R.layout.view_document_file_content;
    // A row of a post's images.
    public static int documentImagesListView = com.calvinor.android.R.layout.item_document_images_list;
    // The document picker's category list: a section header and a category row.
    public static int SECTION = com.calvinor.android.R.layout.item_document_section;
    public static int CATEGORY = com.calvinor.android.R.layout.item_media_category;
    // The document picker's file and folder rows.
    public static int FILE = com.calvinor.android.R.layout.item_document_picker_file;
    public static int FOLDER = com.calvinor.android.R.layout.item_document_folder;
    // The details of a report about a post or a comment.
    public static int activity_report_details = com.calvinor.android.R.layout.activity_report_details;
    // A row of social actions.
    public static int socialActionView = com.calvinor.android.R.layout.social_action_view;
    // A notification row of the notification list, and the views inside it.
    public static int notificationViewItem = com.calvinor.android.R.layout.notification_view_item;
    public static int notificationViewContent = com.calvinor.android.R.layout.notification_view_content;
    // A comment in the legacy comment list, standard and compact.
    public static int COMMENT_STANDARD = com.calvinor.android.R.layout.view_comment_legacy;
    public static int COMMENT_COMPACT = com.calvinor.android.R.layout.view_comment_legacy_compact;
    // The preview of a link to one of the organisation's articles, and to one of its events.
    public static int articleLinkPreview = com.calvinor.android.R.layout.view_article_link_preview;
    public static int eventLinkPreview = com.calvinor.android.R.layout.view_event_link_preview;
}

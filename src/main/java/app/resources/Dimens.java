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
}

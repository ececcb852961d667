package app.resources;

// View and menu ids of the profile screens.
public abstract class ViewIds {
    // The container the profile screen's fragment goes in.
    public static int fragmentContainer = com.calvinor.android.R.id.fragment_container;
    // The profile option that reports the person.
    public static int reportUser = com.calvinor.android.R.id.report_user;
}

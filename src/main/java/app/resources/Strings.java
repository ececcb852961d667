package app.resources;

// Strings of the profile screens.
public abstract class Strings {
    public static int errorLoadingProfile = com.calvinor.android.R.string.error_loading_profile;
}

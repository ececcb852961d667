package resources;

// Strings of the app package, by the names the app directory uses.
public abstract class ResourceString {
    public static int appdirectory__title = com.calvinor.android.R.string.appdirectory__title;
}

package resources;

// Layouts of the app package, by the names the app directory uses.
public abstract class Layout {
    public static int activity_app_directory = com.calvinor.android.R.layout.activity_app_directory;
}

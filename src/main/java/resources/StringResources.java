package resources;

// Strings of the folder views, by the names their labels use.
public abstract class StringResources {
    public static int this_folder_empty = com.calvinor.android.R.string.this_folder_empty;
    public static int drop_file_or_folder_here = com.calvinor.android.R.string.drop_file_or_folder_here;
}

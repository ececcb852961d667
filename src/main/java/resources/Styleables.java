/*
 * Gives the document file views the app package's styleable attribute sets and, for each, index
 * fields naming positions within that set, as Android's styleable resources work.
 */
package resources;

// Styleable attributes of the app package's views.
public abstract class Styleables {
    public static int[] DocumentFileView = com.calvinor.android.R.styleable.DocumentFileView;
    /**
     * Indices into the DocumentFileView array above.
     */
    public static int DocumentFileView_canBeDeleted = com.calvinor.android.R.styleable.DocumentFileView_canBeDeleted;
    public static int DocumentFileView_isBottomDividerEnabled =
            com.calvinor.android.R.styleable.DocumentFileView_isBottomDividerEnabled;
    public static int[] DocumentFilesListView = com.calvinor.android.R.styleable.DocumentFilesListView;
    public static int DocumentFilesListView_itemCanBeDeleted =
            com.calvinor.android.R.styleable.DocumentFilesListView_itemCanBeDeleted;
}

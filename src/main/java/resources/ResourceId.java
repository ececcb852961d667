package resources;

// View ids of the app package, by the names the app directory uses.
public abstract class ResourceId {
    public static int container = com.calvinor.android.R.id.container;
    public static int toolbar = com.calvinor.android.R.id.toolbar;
}

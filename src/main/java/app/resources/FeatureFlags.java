/*
 * Maps each management mode to the id of its string resource; the app's resources turn that id
 * into the label shown for the mode.
 */
package app.resources;

// The names of the management modes (app.auth.ManagementMode).
public abstract class FeatureFlags {
    public static int mamIntune = com.calvinor.android.R.string.management_mode_mam_intune;
    public static int noMsGraph = com.calvinor.android.R.string.management_mode_no_ms_graph;
    public static int defaultFlag = com.calvinor.android.R.string.management_mode_default;
    public static int theHive = com.calvinor.android.R.string.management_mode_the_hive;
    public static int hm = com.calvinor.android.R.string.management_mode_hm;
}

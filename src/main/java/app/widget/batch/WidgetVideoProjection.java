/*
 * Holds a one-column projection, widget_video_id, returned by getProjection.
 */
package app.widget.batch;

public abstract class WidgetVideoProjection {

    private static final String[] projection = new String[]{"widget_video_id"};

    public static final String[] getProjection() {
        return projection;
    }
}

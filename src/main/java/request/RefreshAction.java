/*
 * Marker interface that adds nothing to RequestMarker; the refresh request type implements it.
 */
package request;

import app.request.RequestMarker;

public interface RefreshAction extends RequestMarker {
}

/*
 * Marker for search actions that ties them to RequestMarker without adding methods.
 */
package app.search;

import app.request.RequestMarker;

public interface SearchAction extends RequestMarker {
}

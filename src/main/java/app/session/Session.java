/*
 * Marker type: a session is a RequestMarker and adds no members.
 */
package app.session;

import app.request.RequestMarker;

public interface Session extends RequestMarker {
}

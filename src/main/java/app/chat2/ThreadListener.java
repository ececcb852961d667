/*
 * A single callback that reports a ContainerRef for a ContentId.VideoPlaylistId.
 */
package app.chat2;

import app.content.ContainerRef;
import app.content.ContentId;

public interface ThreadListener {
    void onThreadUpdated(ContentId.VideoPlaylistId roomId, ContainerRef containerRef);
}

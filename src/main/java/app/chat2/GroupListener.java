/*
 * A single callback that reports a ContainerRef for a ContentId.VideoId.
 */
package app.chat2;

import app.content.ContainerRef;
import app.content.ContentId;

public interface GroupListener {
    void onGroupUpdated(ContentId.VideoId serviceId, ContainerRef containerRef);
}

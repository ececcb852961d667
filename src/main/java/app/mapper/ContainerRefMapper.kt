package app.mapper

import app.content.CommunityRef
import app.content.CommunityRenderingType
import app.content.ContainerRef
import app.content.Space
import app.remote.ContainerParent

/**
 * Needs an id and a community or space type; a missing or UNKNOWN type gives null. The backend
 * sends no privacy here, so it stays null.
 */
internal fun ContainerParent.toContainerRef(): ContainerRef? {
    val containerId = this.id ?: return null
    return when (this.type?.toContainerType() ?: return null) {
        CommunityRenderingType.COMMUNITY ->
            ContainerRef.CommunityContainer(CommunityRef(containerId), title, description, url, null)
        CommunityRenderingType.SPACE ->
            ContainerRef.SpaceContainer(Space(containerId), title, description, url, null)
    }
}

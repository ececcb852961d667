/*
 * Gathers the seven nullable permission flags stored on PostDto into an API SpaceSettings. Each
 * elvis returns null from the whole function, so a single missing flag means no settings at all.
 */
package app.mapper2

import app.content.SpaceSettings
import app.space.db.PostDto

// mapping PostDto flags -> SpaceSettings; null when any flag is missing
fun PostDto.toApiPermissions(): SpaceSettings? {
    return SpaceSettings(
        allowComments = allowComments ?: return null,
        allowLikes = allowLikes ?: return null,
        allowPermaLink = allowPermaLink ?: return null,
        allowEditForever = allowEditForever ?: return null,
        allowDeleteForever = allowDeleteForever ?: return null,
        allowPin = allowPin ?: return null,
        allowHide = allowHide ?: return null
    )
}

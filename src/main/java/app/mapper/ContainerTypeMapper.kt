/*
 * Translates a remote data-source value into a rendering type, giving null when the source is
 * UNKNOWN.
 */
package app.mapper

import app.content.CommunityRenderingType
import app.remote.MediaDataSource

internal fun MediaDataSource.toContainerType(): CommunityRenderingType? = when (this) {
    MediaDataSource.COMMUNITY -> CommunityRenderingType.COMMUNITY
    MediaDataSource.SPACE -> CommunityRenderingType.SPACE
    MediaDataSource.UNKNOWN -> null
}

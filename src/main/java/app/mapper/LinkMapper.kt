/*
 * Turns a remote Link into either a user profile or one of two container references, returning
 * null when required fields are absent.
 */
package app.mapper

import app.content.Avatar
import app.content.ContainerRef
import app.content.Profile
import app.content.SiteParentRef
import app.content.UserId
import app.content.VideoGalleryRef
import app.remote.Link

internal fun Link.toUserLink(): Profile? {
    val linkId = this.id ?: return null
    // Only the id is required here; name and avatar may stay null.
    return Profile(UserId(linkId), this.name, this.avatarUrl?.let(::Avatar))
}

internal fun Link.toGroupLink(): ContainerRef? {
    val linkId = this.id ?: return null
    val name = this.name ?: return null
    val avatarUrl = this.avatarUrl ?: return null
    // Group and page links need id, name and avatar URL, and leave the last field null.
    return ContainerRef.SiteParentContainer(SiteParentRef(linkId), name, avatarUrl, null)
}

internal fun Link.toPageLink(): ContainerRef? {
    val linkId = this.id ?: return null
    val name = this.name ?: return null
    val avatarUrl = this.avatarUrl ?: return null
    return ContainerRef.VideoGalleryContainer(VideoGalleryRef(linkId), name, avatarUrl, null)
}

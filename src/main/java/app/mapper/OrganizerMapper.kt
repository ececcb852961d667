package app.mapper

import app.content.Avatar
import app.content.Profile
import app.content.UserId
import models.Organizer

/**
 * An event's organizer as a profile. Only id is required.
 */
internal fun Organizer.toOrganizer(): Profile? {
    val organizerId = id ?: return null
    return Profile(UserId(organizerId), name, avatarUrl?.let(::Avatar))
}

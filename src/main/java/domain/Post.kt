package domain

import localization.LocalizedString
import tags.Tag

/**
 * A community as the post editor needs it: [id] and [name] of the community the post goes to, the
 * statuses and tags its posts may carry (when it has them enabled), [mediaConfig] the media
 * instance its attachments are picked from, and whether the person can open it.
 */
data class Post(
    val id: String,
    val name: LocalizedString,
    val isStatusEnabled: Boolean = false,
    val statuses: List<Status> = emptyList(),
    val isTagEnabled: Boolean = false,
    val tags: List<Tag> = emptyList(),
    val mediaConfig: String = id,
    val isAccessible: Boolean = true,
) {
    /** A status a post can be given, such as "Answered". */
    data class Status(val id: String, val label: LocalizedString)
}

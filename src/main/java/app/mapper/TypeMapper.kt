/*
 * Converts API tags to domain tags, dropping any tag that lacks an id, name or kind, or whose kind
 * is UNKNOWN.
 */
package app.mapper

import api.ApiTag
import api.ApiTagKind
import app.content.Tag
import app.content.TagKind

fun ApiTag.toItem() = id?.let { id ->
    name?.let { name ->
        type?.toType()?.let {
            Tag(
                id = id,
                type = it,
                label = name
            )
        }
    }
}

fun List<ApiTag>.toItem(): List<Tag> {
    // Tags that fail to convert are left out, so the list can shrink.
    return mapNotNull {
        it.toItem()
    }
}

fun ApiTagKind.toType() = when (this) {
    ApiTagKind.LEGACY -> TagKind.LEGACY
    ApiTagKind.FOLKSONOMY -> TagKind.FOLKSONOMY
    // A null here makes toItem discard the tag.
    ApiTagKind.UNKNOWN -> null
}

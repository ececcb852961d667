/*
 * Converts post kinds between the API ContentType enum, imported here as PostKind, and
 * DomainPostKind, value by value in each direction.
 */
package app.mapper2

import app.content.types.ContentType as PostKind
import domain.DomainPostKind

// bidirectional mapping PostKind <-> DomainPostKind
fun PostKind.toDomainKind(): DomainPostKind = when (this) {
    PostKind.DEFAULT -> DomainPostKind.DEFAULT
    PostKind.EVENT -> DomainPostKind.EVENT
    PostKind.IDEA -> DomainPostKind.IDEA
    PostKind.QUESTION -> DomainPostKind.QUESTION
}

fun List<PostKind>.toDomainKinds(): List<DomainPostKind> = map { it.toDomainKind() }

fun DomainPostKind.toApiKind(): PostKind = when (this) {
    DomainPostKind.DEFAULT -> PostKind.DEFAULT
    DomainPostKind.EVENT -> PostKind.EVENT
    DomainPostKind.IDEA -> PostKind.IDEA
    DomainPostKind.QUESTION -> PostKind.QUESTION
}

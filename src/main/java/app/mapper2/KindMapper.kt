package app.mapper2

import app.content.types.ContentType
import domain.DomainPostKind

// bidirectional mapping ContentType <-> DomainPostKind
fun ContentType.toDomainKind(): DomainPostKind = when (this) {
    ContentType.DEFAULT -> DomainPostKind.DEFAULT
    ContentType.EVENT -> DomainPostKind.EVENT
    ContentType.IDEA -> DomainPostKind.IDEA
    ContentType.QUESTION -> DomainPostKind.QUESTION
}

/**
 * Maps each element one to one, so order and length are kept.
 */
fun List<ContentType>.toDomainKinds(): List<DomainPostKind> = map { it.toDomainKind() }

fun DomainPostKind.toApiKind(): ContentType = when (this) {
    DomainPostKind.DEFAULT -> ContentType.DEFAULT
    DomainPostKind.EVENT -> ContentType.EVENT
    DomainPostKind.IDEA -> ContentType.IDEA
    DomainPostKind.QUESTION -> ContentType.QUESTION
}

/*
 * Immutable value pairing a user with a relation id and a self flag; reports may be null.
 */
package app.relation

import domain.User

data class UserRelation(
    val id: RelationId,
    val isSelf: Boolean,
    val user: User,
    val reports: List<Any>?,
)

package app.relation

/**
 * The id of a relation between the signed-in user and another user.
 */
data class RelationId(val value: String)

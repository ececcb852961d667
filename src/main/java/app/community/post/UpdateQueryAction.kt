/*
 * Action that carries a new user search query, or null.
 */
package app.community.post

data class UpdateQueryAction(val userQuery: String?) : SavePostAction

package app.content

import app.base.delegate.TenantId

/**
 * Who a notification, story or comment comes from: an id and, when known, a name and picture;
 * and, where the backend gives them, their first and last name, e-mail, role and the
 * organisation (site) they belong to.
 */
data class Author(
    val id: String,
    val name: String?,
    val imageUrl: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val role: String? = null,
    val site: TenantId = TenantId(""),
) {
    /** The picture, by its web address. */
    val avatar: String? get() = imageUrl
}

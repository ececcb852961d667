package user

/**
 * A person as a list shows them: their name, a second line (such as their e-mail) and the address
 * of their picture.
 */
data class UserModel(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val thumbnailUrl: String?,
)

package profile

/**
 * One line of a profile: a label, its value, and what tapping it does (a URI to open, or none).
 */
data class UserProfileInformation(
    val label: Text?,
    val value: Text?,
    val action: String? = null,
) {
    data class Text(val text: String)
}

package app.content

/**
 * The drive a space's drive activity opens: the organisation's drive or a OneDrive, by its id.
 */
sealed class DriveSource {
    abstract val id: String

    data class Drive(override val id: String) : DriveSource()
    data class OneDrive(override val id: String) : DriveSource()
}

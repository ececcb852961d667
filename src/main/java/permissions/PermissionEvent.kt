package permissions

/** What happened to a permission request of the home screen. */
sealed class PermissionEvent {
    /** The screen opened; a permission the app lacks may be asked for. */
    object Opened : PermissionEvent()

    data class Requested(val permission: String) : PermissionEvent()

    data class Denied(val permission: String) : PermissionEvent()
}

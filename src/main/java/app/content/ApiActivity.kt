package app.content

/**
 * One of the activities a space offers, such as its feed, its posts or its drive. Only the drive
 * and the homepage carry data of their own.
 */
sealed class ApiActivity {
    object Feed : ApiActivity()
    object Post : ApiActivity()
    object Event : ApiActivity()
    object Article : ApiActivity()
    object Learning : ApiActivity()
    object DocumentLibrary : ApiActivity()
    object Calendar : ApiActivity()
    data class Drive(val source: DriveSource) : ApiActivity()
    data class Homepage(val url: String) : ApiActivity()
}

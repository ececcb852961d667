package app.journeys.navigation

import web.WebLink

/**
 * Where the enrollment item screen is: on its own (Compose) content, closing, or opening what the
 * item links to, each with the id of the item's resource.
 */
sealed class EnrollmentNavigation {
    object Compose : EnrollmentNavigation()
    object Finish : EnrollmentNavigation()
    data class Content(val id: String) : EnrollmentNavigation()
    data class Space(val id: String) : EnrollmentNavigation()
    data class Video(val id: String) : EnrollmentNavigation()
    data class VideoRef(val id: String) : EnrollmentNavigation()
    data class ExternalLink(val id: String, val url: String, val target: WebLink, val title: String) : EnrollmentNavigation()
}

package app.query

/** The id of a person's enrollment in a learning journey. */
data class EnrollmentId(val value: String)

/** The id of one item (an article, a space, a video, a web page) of a learning journey. */
data class EnrollmentItemId(val value: String)

/** The id of a learning journey. */
data class JourneyId(val value: String)

/** Which enrollment a screen shows: by its own id, or as the person's enrollment in a journey. */
sealed class EnrollmentIdentifier {
    data class Enrollment(val enrollmentId: EnrollmentId) : EnrollmentIdentifier()
    data class Journey(val journeyId: JourneyId) : EnrollmentIdentifier()
}

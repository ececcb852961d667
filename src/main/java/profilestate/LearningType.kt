package profilestate

import profile.UserProfileInformation

/**
 * The states of the profile screen.
 */
sealed class LearningType {
    /** Nothing to show yet. */
    object Idle : LearningType()

    /** The screen should load the profile, in this organization unless its intent names one. */
    data class LoadRequested(val organizationId: String?) : LearningType()

    /** The profile was loaded. */
    data class Loaded(
        val userId: String,
        val displayName: String,
        val information: List<UserProfileInformation>,
        val canBeReported: Boolean,
    ) : LearningType()

    /** The profile could not be loaded. */
    data class Error(val message: String?) : LearningType()

    /** The report screen should open for this user. */
    data class ReportUser(val userId: String) : LearningType()

    /** The screen should close. */
    data class Close(val navigateBack: Boolean) : LearningType()
}

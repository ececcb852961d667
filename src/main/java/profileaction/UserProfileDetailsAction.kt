package profileaction

import profilemodel.UserDetailsRequest

/**
 * What the profile screen asks of its view model.
 */
sealed class UserProfileDetailsAction {
    /** The screen was created; [fromApp] tells whether it was opened from within the app. */
    data class Start(val fromApp: Boolean) : UserProfileDetailsAction()

    /** Load the profile of this user. */
    data class LoadUser(val request: UserDetailsRequest) : UserProfileDetailsAction()

    /** The person chose to report the user shown. */
    object ReportUser : UserProfileDetailsAction()

    /** The report screen was opened. */
    object ReportUserOpened : UserProfileDetailsAction()
}

package analytics

/** The sign-in to a social network for social advocacy started. */
object SignInStarted : AnalyticsEvent("social_advocacy_sign_in_started", EventType.USER_ACTION)

/** The sign-in to a social network for social advocacy ended signed in. */
object SignInCompleted : AnalyticsEvent("social_advocacy_sign_in_completed", EventType.USER_ACTION)

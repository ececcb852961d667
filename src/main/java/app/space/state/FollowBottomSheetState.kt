package app.space.state

/**
 * Whether the sheet of follow options (notifications, unfollow) is shown.
 */
sealed class FollowBottomSheetState {
    data object Hidden : FollowBottomSheetState()
    data object Visible : FollowBottomSheetState()
}

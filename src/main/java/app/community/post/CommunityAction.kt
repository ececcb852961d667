package app.community.post

import domain.Post
import errors.ErrorMessage

/** The community the post goes to: loaded as the editor shows it, or failed to load with [Failed.value]. */
sealed class CommunityAction : SavePostAction {
    data class Loaded(val community: Post) : CommunityAction()
    data class Failed(val value: ErrorMessage) : CommunityAction()
}

package app.blockpost.state

import comments.CommentsUi
import social.SocialActions

/**
 * The bar of likes and comments under the post: placeholders while the post loads, then its
 * counts and buttons.
 */
sealed class SocialActionState {

    data class Loading(val model: CommentsUi.Placeholder) : SocialActionState()

    data class Data(val model: SocialActions) : SocialActionState()
}

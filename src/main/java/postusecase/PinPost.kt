package postusecase

import app.content.Space
import app.postaction.PinState
import outcome.Outcome
import post.PostUseCase
import usecase.SpaceUseCase

/**
 * Pins a post to the top of its community, or unpins it; the post is then loaded again, pinned or
 * not, for the screens that show it. A refused call is a failure with the backend's message.
 */
class PinPost(private val spaceUseCase: SpaceUseCase, private val postUseCase: PostUseCase) {
    suspend operator fun invoke(postId: String, communityId: String, pinState: PinState): Outcome<Unit> =
        runCatching {
            spaceUseCase.setPinned(Space(communityId), postId, pinState == PinState.PIN)
            runCatching { postUseCase.loadPost(postId) }
            Unit
        }.fold({ Outcome.Success(it) }, { Outcome.Failure((it as? SpaceUseCase.Refused)?.message, it) })
}

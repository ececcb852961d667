/*
 * Copies a documents request's name, thumbnail and feed into the state; other actions return it
 * unchanged.
 */
package app.state

import mappers.toImage
import app.space.state.Action
import app.space.state.SpaceAction
import app.space.state.SpaceDetailsState

/**
 * imageUrl is derived from feedType through toImage, so a null feed also sets imageUrl to null.
 */
val ImageReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceImage(state: SpaceDetailsState, action: Action): SpaceDetailsState = when (action) {
        is SpaceAction.DocumentsRequestAction -> state.copy(
            name = action.name,
            thumbnail = action.thumbnail,
            documents = action.feedType,
            imageUrl = action.feedType?.let { post -> post.toImage() },
        )
        else -> state
    }

    reduceImage(
        state = state,
        action = action,
    )
}

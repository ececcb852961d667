package postdetail

import app.postaction.Action
import errors.ErrorMessage

/**
 * How loading the post from the backend goes: started, done (the post then comes through
 * [PostDetailLoaded]), or failed with what to show.
 */
sealed class MediaUrlBuilder : Action {
    data object Loading : MediaUrlBuilder()
    data object Loaded : MediaUrlBuilder()
    data class Failed(val error: ErrorMessage) : MediaUrlBuilder()
}

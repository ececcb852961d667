package content

import content2.ContentRepository
import database.CursorChecks
import database.CursorValues
import errors.ErrorMessage
import usecase.UseCase

/**
 * Reads a content page's like state (whether the reader likes it, and how many do) from the app's
 * database; none while the page is not kept there.
 */
class ProviderUriMapper(
    private val contentRepository: ContentRepository,
    request: RequestValues,
) : UseCase<ProviderUriMapper.RequestValues, ProviderUriMapper.ResponseValue>(request) {

    class RequestValues(val contentId: String) : UseCase.RequestValues

    data class Likes(val liked: Boolean, val count: Int)

    class ResponseValue(private val value: Likes?) : UseCase.ResponseValue {
        fun getValue() = value
    }

    /** Told only of the answer: reading the database gives no error. */
    interface Callback<R> : UseCase.Callback<R, ErrorMessage> {
        fun onResponse(response: R)

        override fun onSuccess(response: R) = onResponse(response)

        override fun onError(error: ErrorMessage) = Unit
    }

    override fun executeUseCase(requestValues: RequestValues) {
        val likes = contentRepository.queryContentLikes(requestValues.contentId, arrayOf("content_is_liked", "content_likes_count"))
            ?.use { cursor ->
                if (CursorChecks.moveToFirst(cursor)) {
                    Likes(CursorValues.getBoolean(cursor, "content_is_liked", false), CursorValues.getInt(cursor, "content_likes_count", 0))
                } else {
                    null
                }
            }
        onSuccess(ResponseValue(likes))
    }
}

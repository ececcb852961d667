package app.model

import com.calvinor.android.http.model.response.ErrorResponse

/**
 * The status of a plain GET, with the error the backend sent when it failed.
 */
data class FetchResponse(
    val code: Int,
    val error: ErrorResponse? = null,
)

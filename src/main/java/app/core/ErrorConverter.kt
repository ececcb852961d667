package app.core

import app.json.JsonParser
import com.calvinor.android.http.model.response.ErrorResponse
import java.io.IOException
import retrofit2.HttpException

/**
 * Reads the backend's error reply out of a failed call.
 */
object ErrorConverter {

    /**
     * The reply's body as an [ErrorResponse]; null when there is no body or it isn't one.
     */
    fun toErrorResponse(e: HttpException): ErrorResponse? {
        val body = e.response()?.errorBody()?.string() ?: return null
        return try {
            JsonParser.fromJson(body, ErrorResponse::class.java)
        } catch (e: IOException) {
            null
        }
    }
}

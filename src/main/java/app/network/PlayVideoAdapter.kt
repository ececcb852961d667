/*
 * Decodes responses declared as PlayVideoResponse by reading the body as ApiPlayVideo and wrapping
 * it.
 */
package app.network

import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.response.PlayVideoResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class PlayVideoAdapter : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null lets Retrofit try the next factory for every other type.
        if (Types.getRawType(type) != PlayVideoResponse::class.java) {
            return null
        }

        // Skipping past this factory keeps it from being chosen again for the inner type, so a
        // later factory such as Moshi does the JSON work.
        val tokenConverter = retrofit.nextResponseBodyConverter<ApiPlayVideo>(
            this,
            ApiPlayVideo::class.java,
            annotations
        )

        return Converter { value -> convertToPlayVideo(tokenConverter, value) }
    }

    private fun convertToPlayVideo(
        converter: Converter<ResponseBody, ApiPlayVideo>,
        value: ResponseBody
    ): PlayVideoResponse {
        // A null inner value becomes an IllegalArgumentException rather than a null response.
        return converter.convert(value)?.let { data -> PlayVideoResponse(data) }
            ?: throw IllegalArgumentException("Required value was null.")
    }
}

/*
 * Lets Retrofit return PlayVideoResponse by decoding the body as ApiPlayVideo with the next
 * suitable converter and wrapping the result. For any other type it returns null, so later
 * factories handle it. A null decode result makes requireNotNull throw IllegalArgumentException.
 */
package app.network

import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.response.PlayVideoResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class PlayVideoConverterFactory : Converter.Factory() {

    private fun wrapPlayVideo(
        converter: Converter<ResponseBody, ApiPlayVideo>,
        value: ResponseBody
    ) = requireNotNull(converter.convert(value)).let(::PlayVideoResponse)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != PlayVideoResponse::class.java) {
            return null
        }

        val valueType = ApiPlayVideo::class.java
        val converter: Converter<ResponseBody, ApiPlayVideo> = retrofit.nextResponseBodyConverter(
            this,
            valueType,
            annotations
        )

        // A new wrapping converter is made for each lookup, and it closes over the delegate found
        // above.
        return Converter { value -> wrapPlayVideo(converter, value) }
    }
}

/*
 * Lets Retrofit return ChatTokenResponse by decoding the body as ApiChatToken with the next
 * suitable converter and wrapping the result. For any other type it returns null, so Retrofit
 * moves on to later factories.
 */
package app.network

import com.calvinor.android.http.model.ApiChatToken
import com.calvinor.android.http.model.response.ChatTokenResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ChatTokenConverterFactory : Converter.Factory() {

    companion object {
        private fun wrapChatToken(
            converter: Converter<ResponseBody, ApiChatToken>,
            value: ResponseBody
        ) = requireNotNull(converter.convert(value)).let(::ChatTokenResponse)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != ChatTokenResponse::class.java) {
            return null
        }

        val valueType = ApiChatToken::class.java
        // Passing this factory as the one to skip stops the lookup from finding this factory
        // again.
        val converter: Converter<ResponseBody, ApiChatToken> = retrofit.nextResponseBodyConverter(
            this,
            valueType,
            annotations
        )

        return Converter { value -> wrapChatToken(converter, value) }
    }
}

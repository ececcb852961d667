/*
 * Decodes ApiOrganizationTokenListResponse bodies by parsing a JSON list of ApiOrganizationToken
 * and wrapping it.
 */
package app.network

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class TokenListResponseAdapter : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Any other type returns null, so Retrofit moves on to the next factory.
        if (Types.getRawType(type) != ApiOrganizationTokenListResponse::class.java) {
            return null
        }

        // The element type is built with Types.newParameterizedType so that the delegated
        // converter, found after this factory, decodes a List of ApiOrganizationToken.
        val tokenConverter = retrofit.nextResponseBodyConverter<List<ApiOrganizationToken>>(
            this,
            Types.newParameterizedType(List::class.java, ApiOrganizationToken::class.java),
            annotations
        )

        return Converter { value -> convertToTokenListResponse(tokenConverter, value) }
    }

    private fun convertToTokenListResponse(
        converter: Converter<ResponseBody, List<ApiOrganizationToken>>,
        value: ResponseBody
    ): ApiOrganizationTokenListResponse? {
        // If the inner converter yields null, the response is null too, unlike PlayVideoAdapter,
        // which throws.
        return converter.convert(value)?.let { data ->
            ApiOrganizationTokenListResponse(data)
        }
    }
}

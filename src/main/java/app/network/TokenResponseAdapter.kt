/*
 * Decodes ApiOrganizationTokenResponse bodies by parsing a single ApiOrganizationToken with a
 * later converter factory and wrapping it.
 */
package app.network

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class TokenResponseAdapter: Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val rawType = Types.getRawType(type)
        // Any other raw type returns null, so Retrofit consults the next factory.
        if (rawType != ApiOrganizationTokenResponse::class.java) {
            return null
        }

        // Passing this as the factory to skip makes Retrofit start its search after this factory,
        // which avoids a loop back into it.
        val tokenConverter =
            retrofit.nextResponseBodyConverter<ApiOrganizationToken>(
                this,
                ApiOrganizationToken::class.java,
                annotations
            )

        return Converter { value -> convertToTokenResponse(tokenConverter, value) }
    }

    private fun convertToTokenResponse(
        converter: Converter<ResponseBody, ApiOrganizationToken>,
        value: ResponseBody
    ): ApiOrganizationTokenResponse? {
        // A null token gives a null response rather than an exception.
        return converter.convert(value)?.let { data ->
            ApiOrganizationTokenResponse(data)
        }
    }
}

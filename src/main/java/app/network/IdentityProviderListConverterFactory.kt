/*
 * Lets Retrofit endpoints typed as ApiIdentityProviderListResponse read a body that is a plain
 * list of ApiIdentityProvider. responseBodyConverter claims only that type, obtains a
 * List<ApiIdentityProvider> converter from the factories registered after this one, and wraps
 * whatever that converter produces. For any other type it returns null, so Retrofit moves on to
 * the next factory.
 */
package app.network

import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class IdentityProviderListConverterFactory : Converter.Factory() {
    
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Only the raw class is compared, so type parameters or annotations never change the
        // match.
        if (Types.getRawType(type) != ApiIdentityProviderListResponse::class.java) {
            return null
        }
        val listType = Types.newParameterizedType(List::class.java, ApiIdentityProvider::class.java)
        val listConverter: Converter<ResponseBody, List<ApiIdentityProvider>> =
            retrofit.nextResponseBodyConverter(this, listType, annotations)
        // A null from listConverter yields a null response. An unknown length (-1) still goes to
        // listConverter.
        return Converter<ResponseBody, ApiIdentityProviderListResponse?> { body -> convertResponse(listConverter, body) }
    }
    
    // An empty body is read as an empty provider list.
    private fun convertResponse(
        listConverter: Converter<ResponseBody, List<ApiIdentityProvider>>,
        body: ResponseBody,
    ): ApiIdentityProviderListResponse? =
        when {
            // When contentLength() is 0, listConverter is never called with the body.
            body.contentLength() == 0L -> ApiIdentityProviderListResponse(emptyList())
            else -> listConverter.convert(body)?.let { ApiIdentityProviderListResponse(it) }
        }
}

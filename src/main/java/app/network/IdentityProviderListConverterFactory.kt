package app.network

import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type

class IdentityProviderListConverterFactory : zb1.h_2.a_2() {
    
    override fun d(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: zb1.x_2,
    ): zb1.h_2<v91.e0, *>? {
        // Returning null declines every type except ApiIdentityProviderListResponse.
        if (Types.getRawType(type) != ApiIdentityProviderListResponse::class.java) {
            return null
        }
        // The body is parsed as a bare List<ApiIdentityProvider> and wrapped afterwards, so the
        // payload must be a top-level array.
        val listType = Types.newParameterizedType(List::class.java, ApiIdentityProvider::class.java)
        val listConverter: zb1.h_2<v91.e0, List<ApiIdentityProvider>> =
            retrofit.g(this, listType, annotations)
        return zb1.h_2<v91.e0, ApiIdentityProviderListResponse?> { body -> convertResponse(listConverter, body) }
    }
    
    // An empty body is read as an empty provider list.
    private fun convertResponse(
        listConverter: zb1.h_2<v91.e0, List<ApiIdentityProvider>>,
        body: v91.e0,
    ): ApiIdentityProviderListResponse? =
        when {
            // When m() is 0, listConverter is never called with the body.
            body.m() == 0L -> ApiIdentityProviderListResponse(k51.x_2.n())
            else -> listConverter.convert(body)?.let { ApiIdentityProviderListResponse(it) }
        }
}

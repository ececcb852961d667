/*
 * Lets Retrofit return ApiUserProfileResponse by parsing the body as ApiUserProfile with the next
 * suitable converter and wrapping the result.
 */
package app.network

import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class UserProfileConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Returning null lets Retrofit try later factories for every other type.
        if (Types.getRawType(type) != ApiUserProfileResponse::class.java) {
            return null
        }
        // nextResponseBodyConverter skips this factory, which avoids recursing into itself.
        val delegate: Converter<ResponseBody, *> = retrofit.nextResponseBodyConverter<ApiUserProfile>(this, ApiUserProfile::class.java, annotations)
        return Converter<ResponseBody, ApiUserProfileResponse> {
            // A null profile produces a null response, not a wrapped null.
            val userProfile = delegate.convert(it) as ApiUserProfile?
            userProfile?.let(::ApiUserProfileResponse)
        }
    }
}

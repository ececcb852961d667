package app.network

import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import v91.e0
import zb1.h_2
import zb1.x_2

class UserProfileConverterFactory : h_2.a_2() {

    override fun d(type: Type, annotations: Array<Annotation>, retrofit: x_2): h_2<e0, *>? {
        // Returning null leaves other types to the other converter factories.
        if (Types.getRawType(type) != ApiUserProfileResponse::class.java) {
            return null
        }
        // The delegate is looked up past this factory; a null profile converts to null.
        val delegate: h_2<e0, *> = retrofit.g(this, ApiUserProfile::class.java, annotations)
        return h_2<e0, ApiUserProfileResponse> {
            val userProfile = delegate.convert(it) as ApiUserProfile?
            userProfile?.let(::ApiUserProfileResponse)
        }
    }
}

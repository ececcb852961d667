package app.network

import com.calvinor.android.http.model.MoshiProvider
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The converter factories of the app's Retrofit clients, for the app component, which can't reach
 * the package's own converters. Retrofit asks them in this order, so Moshi, which takes any type,
 * comes last.
 */
object ConverterFactories {

    fun create(): List<Converter.Factory> = listOf(
        CommunityConverter(), ContentConverter(), ChatTokenConverterFactory(), CustomerResponseConverter(),
        IdentityProviderListConverterFactory(), LinkConverter(), MediaFileConverter(),
        PushNotificationGroupConverter(), TokenResponseAdapter(), TokenListResponseAdapter(), PostConverter(),
        UserConverter(), UserProfileConverterFactory(), PlayVideoConverterFactory(), PlayVideoAdapter(),
        MoshiConverterFactory.create(MoshiProvider.CALVINOR_MOSHI),
    )
}

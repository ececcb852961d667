package app.network

import com.calvinor.android.http.model.MoshiProvider
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The converter factories of the app's Retrofit clients, for the clients made outside this
 * package. Retrofit takes the first that converts a type, so Moshi, which takes every type, is
 * last.
 */
fun appConverters(): List<Converter.Factory> = listOf(
    CommunityConverter(), ContentConverter(), ChatTokenConverterFactory(), CustomerResponseConverter(),
    IdentityProviderListConverterFactory(), LinkConverter(), MediaFileConverter(),
    PushNotificationGroupConverter(), TokenResponseAdapter(), TokenListResponseAdapter(), PostConverter(),
    UserConverter(), UserProfileConverterFactory(), PlayVideoConverterFactory(), PlayVideoAdapter(),
    MoshiConverterFactory.create(MoshiProvider.CALVINOR_MOSHI),
)

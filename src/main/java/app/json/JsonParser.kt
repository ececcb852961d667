package app.json

import com.calvinor.android.http.model.MoshiProvider

/**
 * Reads the backend's JSON outside Retrofit, with the app's Moshi.
 */
object JsonParser {

    /**
     * Throws IOException (JsonDataException among them) on JSON that doesn't fit [type].
     */
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = MoshiProvider.CALVINOR_MOSHI.adapter(type).fromJson(json)
}

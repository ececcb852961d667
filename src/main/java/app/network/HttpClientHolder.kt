/*
 * Exposes the given base client unchanged, with no interceptors added.
 */
package app.network

import okhttp3.OkHttpClient

class HttpClientHolder(baseOkHttpClient: OkHttpClient) {
    val client: OkHttpClient = baseOkHttpClient
}

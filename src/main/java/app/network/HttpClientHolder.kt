package app.network

import v91.z_2

/**
 * Exposes the base client as is, without the interceptors the authenticated holder adds.
 */
class HttpClientHolder(baseOkHttpClient: z_2) {
    val client: z_2 = baseOkHttpClient
}

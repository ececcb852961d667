/*
 * Immutable request data: URL, method, headers and an optional body.
 */
package network

data class NetworkRequest constructor(
    val url: String,
    val method: String,
    val headers: NetworkHeaders,
    val body: RequestBody?,
)

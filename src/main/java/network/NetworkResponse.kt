/*
 * Response data with its request, status code, send and receive times.
 */
package network

data class NetworkResponse(
    val request: NetworkRequest,
    val code: Int,
    val requestMillis: Long,
    val responseMillis: Long,
    val headers: NetworkHeaders,
    val body: ExternalLink?,
    val delegate: Any?,
)

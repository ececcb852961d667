/*
 * Routes authenticated requests to the user's cell server. Requests whose host is neither the base
 * URL host nor the stored cell host pass through untouched. A base-host request with no stored
 * credential gets a locally built error response and never reaches the network. Any other matching
 * request is re-targeted at the cell URL.
 */
package app.network

import app.account.ScreenModel
import app.account.model.CellInfo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AuthInterceptor2 (
            private val tokenLocalDataSource: ScreenModel,
            private val endpointInterceptor: EndpointInterceptor
) : Interceptor {

    override
    fun intercept(chain: Interceptor.Chain): Response {
        val initialRequest: Request = chain.request()
        val requestHost: String = initialRequest.url.host
        val baseUrlHost: String = endpointInterceptor.buildBaseUrl().host
        val hostMatchesBase = requestHost == baseUrlHost
        val credential: CellInfo? = tokenLocalDataSource.cell

        if (!hostMatchesBase) {
            // An unparseable cell URL gives a null host, so the request passes through unchanged.
            val cellUrlHost = credential?.cellUrl?.let { it.toHttpUrlOrNull() }?.host
            if (requestHost != cellUrlHost) return chain.proceed(initialRequest)
        }
        return when (credential) {
            null ->
                if (hostMatchesBase) createMissingCredentialResponse(chain)
                else chain.proceed(initialRequest)
            else -> chain.proceed(rewriteUrl(initialRequest, credential))
        }
    }

    private fun rewriteUrl(request: Request, info: CellInfo): Request {
        val builder = request.newBuilder()
        // Check if we have to change the URL for this call
        val cellUrl = info.cellUrl.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid cellUrl: ${info.cellUrl} for organizationId:${info.organizationId}, organizationName:${info.organizationName}")
        // Only hosts are compared, so a request already on the cell host is left as it is,
        // whatever its scheme or port.
        if (cellUrl.host != request.url.host) {
            val urlBuilder = cellUrl.newBuilder()
            request.url.encodedPathSegments.forEach { urlBuilder.addEncodedPathSegment(it) }
            request.url.encodedQuery?.let { urlBuilder.encodedQuery(it) }
            builder.url(urlBuilder.build())
        }
        return builder.build()
    }

    private fun createMissingCredentialResponse(chain: Interceptor.Chain): Response {
        // The synthetic response carries the ApiError.INTERNAL_FAKE_ERROR code and an empty JSON
        // object, so callers can parse it like a server reply.
        return Response.Builder()
                .code(ApiError.INTERNAL_FAKE_ERROR.code)
                .protocol(Protocol.HTTP_2)
                .message("Internal error, missing credential")
                .body("{}".toResponseBody("application/json".toMediaType()))
                .request(chain.request())
                .build()
    }
}

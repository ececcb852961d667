package app.network

import app.account.ScreenModel
import app.auth.CellInfoMapper
import app.auth.GetAccessToken
import app.auth.RefreshAccessToken
import app.account.model.CellInfo
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor that adds the bearer token to requests.
 *
 *  Unless [requiresAuth] is set, a request made on a url outside the API hosts is passed through unchanged.
 *  If no token is available, a request to the endpoint host gets a fake internal error response, other requests are passed through.
 *  If an unauthorized error is returned, the token is refreshed and the request is attempted again.
 *
 *  @param tokenLocalDataSource [ScreenModel] holding the current [CellInfo]. Set with the refreshed value when refreshing.
 *  @param hostProvider Used to know the current domain, to identify a call made to an API endpoint in
 *  case of multiple domains
 *  @param getAccessToken the object performing the access token retrieval
 *  @param refreshAccessToken Object that will perform the token refresh call
 */
class AuthInterceptor(
    private val tokenLocalDataSource: ScreenModel,
    private val endpointInterceptor: EndpointInterceptor,
    private val requiresAuth: Boolean,
    private val hostProvider: HostProvider,
    private val getAccessToken: GetAccessToken,
    private val refreshAccessToken: RefreshAccessToken,
) : Interceptor {

    /**
     * Adds the bearer token and retries once after a single token refresh on an unauthorized
     * response.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The token is read for every request, including those passed through below.
        val currentToken = getAccessToken.invoke()

        // Requests are passed through only when auth is not forced and the host is not among the
        // API hosts.
        if (!requiresAuth && !request.url.isPlatformUrl(hostProvider.items)) {
            return chain.proceed(request)
        }
        val currentCellInfo = if (currentToken == null) {
            // Without a token, requests to the endpoint base host get the local fake error and
            // never reach the network. Other hosts go out without Authorization.
            if (request.url.host == endpointInterceptor.buildBaseUrl().host) {
                return unauthorizedResponse(chain)
            } else {
                return chain.proceed(request)
            }
        } else {
            currentToken
        }

        var response = chain.proceed(request.withAuthorization(currentCellInfo))

        // Refresh and retry happen once. A second unauthorized response is returned as is.
        if (response.code == ApiError.UNAUTHORIZED.code) {
            val refreshedToken = refreshAccessToken.invoke()
            val token = refreshedToken?.let { CellInfoMapper.map(refreshedToken) }

            if (token != null) {
                // The first response is closed before the retry so its connection is released. If
                // refresh yields nothing, that response is returned unclosed.
                response.close()

                // The refreshed value is stored before the retry so later requests use it.
                tokenLocalDataSource.cell = token

                response = chain.proceed(request.withAuthorization(token.token))
            }
        }
        return response
    }

    /**
     * header() replaces any existing Authorization instead of adding a second one.
     */
    private fun Request.withAuthorization(token: String): Request {
        return newBuilder()
            .header("Authorization", HttpHeaderValues.bearerHeader(token))
            .build()
    }

    /**
     * Built locally with an empty JSON object as body and the original request attached.
     */
    private fun unauthorizedResponse(chain: Interceptor.Chain): Response =
        Response.Builder()
            .code(ApiError.INTERNAL_FAKE_ERROR.code)
            .protocol(Protocol.HTTP_2)
            .message("Internal error, missing credential")
            .body(
                "{}".toResponseBody(
                    "application/json".toMediaTypeOrNull()
                )
            )
            .request(chain.request())
            .build()
}

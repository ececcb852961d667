package app.network

import app.account.ScreenModel
import app.organization.CellInfo
import v91.a0_2
import v91.b0
import v91.d0_2
import v91.e0
import v91.v_2
import v91.w_2
import v91.x_2

/**
 * Routes calls for the base host or the stored cell host through rewriteUrl; a request to any
 * other host is passed on unchanged.
 */
class AuthInterceptor2 (
            private val tokenLocalDataSource: ScreenModel,
            private val endpointInterceptor: EndpointInterceptor
) : w_2 {

    override
    fun a(chain: w_2.a_2): d0_2 {
        val initialRequest: b0 = chain.L()
        val requestHost: String = initialRequest.k().i()
        val baseUrlHost: String = endpointInterceptor.buildBaseUrl().i()
        val hostMatchesBase = requestHost == baseUrlHost
        val credential: CellInfo? = tokenLocalDataSource.getParams()

        if (!hostMatchesBase) {
            // A foreign host is forwarded as is unless it equals the host of the credential's cell
            // URL.
            val cellUrlHost = credential?.cellUrl?.let { v_2.k.f(it) }?.i()
            if (requestHost != cellUrlHost) return chain.a(initialRequest)
        }
        return when (credential) {
            null ->
                if (hostMatchesBase) createMissingCredentialResponse(chain)
                else chain.a(initialRequest)
            else -> chain.a(rewriteUrl(initialRequest, credential))
        }
    }

    private fun rewriteUrl(request: b0, info: CellInfo): b0 {
        val builder = request.i()
        // Check if we have to change the URL for this call
        val cellUrl = v_2.k.f(info.cellUrl) ?: throw IllegalArgumentException("Invalid cellUrl: ${info.cellUrl} for organizationId:${info.organizationId}, organizationName:${info.organizationName}")
        // When the hosts are equal, the request URL is kept untouched.
        if (cellUrl.i() != request.k().i()) {
            val urlBuilder = cellUrl.k()
            request.k().e().forEach { urlBuilder.a(it) }
            request.k().f()?.let { urlBuilder.h(it) }
            builder.l(urlBuilder.f())
        }
        return builder.b()
    }

    private fun createMissingCredentialResponse(chain: w_2.a_2): d0_2 {
        return d0_2.a_2()
                .g(ApiErrorCode.INTERNAL_FAKE_ERROR.code)
                .p(a0_2.HTTP_2)
                .m("Internal error, missing credential")
                .b(e0.f.a("{}", x_2.e.a("application/json")))
                .r(chain.L())
                .c()
    }
}

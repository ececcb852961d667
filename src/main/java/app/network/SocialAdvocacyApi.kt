package app.network

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SocialAdvocacyApi {

    /**
     * Calls the OAuth authorization endpoint of a social network for the organization.
     */
    @GET(
        "v2/organizations/{organizationId}/social-advocacy/social-network/"
                + "oauth-authorize/{socialNetworkId}"
    )
    fun authorizeSocialNetwork(
        @Path("organizationId") organizationId: String,
        @Path("socialNetworkId") socialNetworkId: String,
        @Query("callId") callId: String?
    ): ApiCall<Unit>
}

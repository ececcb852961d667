package app.auth

import app.account.model.CellInfo
import com.calvinor.android.http.model.ApiOrganizationToken

/**
 * Turns a token the backend issued into the credential the app stores.
 */
object CellInfoMapper {

    @JvmStatic
    fun map(token: ApiOrganizationToken): CellInfo =
        CellInfo(
            organizationId = token.organizationId,
            organizationName = token.organizationName,
            token = token.token,
            cellUrl = token.cellUrl,
        )
}

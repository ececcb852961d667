/*
 * Builds a V2 GET for an organization's installed extension of one app, with both IDs placed in
 * the path.
 */
package extensions.requests

import api.ApiRequest
import api.ApiVersion

internal fun installedExtensionRequest(
    organizationId: String,
    appId: String
): ApiRequest = ApiRequest.Get(
    apiVersion = ApiVersion.V2,
    url = "organizations/${organizationId}/installed-extensions/${appId}"
)

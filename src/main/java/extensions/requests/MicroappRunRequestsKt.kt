/*
 * Builds a V2 POST that starts a microapp run for one app in an organization, with a JSON body
 * chosen by whether a signal is given.
 */
package extensions.requests

import api.ApiRequest
import api.ApiVersion
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import microapp.RunContext
import microapp.RunRequestBody

@OptIn(InternalSerializationApi::class)
internal fun microappRunRequest(
    organizationId: String,
    appId: String,
    signal: String?,
    payload: Map<String, Any?>?,
    callbackUrl: String?
): ApiRequest = ApiRequest.Post(
    apiVersion = ApiVersion.V2,
    url = "organizations/${organizationId}/extensions/${appId}/microapp/runs",
    body = if (signal != null) {
        // With a signal, the body holds it plus a context of the payload, or an empty map if null,
        // and the callback URL; without one, both are ignored and a fixed empty signal object is
        // sent.
        Json.encodeToString(
            RunRequestBody::class.serializer(),
            RunRequestBody(
                context = RunContext(
                    payload = payload ?: emptyMap(),
                    callbackUrl = callbackUrl
                ),
                signal = signal
            )
        )
    } else {
        "{\"signal\":{}}"
    }
)

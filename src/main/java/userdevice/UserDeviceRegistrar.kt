/*
 * Sends device registration and unregistration calls through ApiClient and only logs failures,
 * whether a non-successful response or an IOException, so callers get no return value or signal of
 * them. Unregistration goes to a tenant-scoped endpoint when a non-blank tenant id is given,
 * otherwise to the plain one. Neither method retries.
 */
package userdevice

import app.network.ApiClient
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.Subscriptions
import logging.Logger
import text.TextUtils
import java.io.IOException

class UserDeviceRegistrar(private val apiClient: ApiClient) : DeviceRegistrar {

    override fun unregisterUserDevice(installationId: String, calviNorToken: String, tenantId: String?) {
        // Only the installation id goes in the request body; the token and tenant id are passed to
        // the client as separate arguments.
        val unregisterDeviceRequest =
            Subscriptions(
                installationId = installationId
            )
        try {
            // The null check runs first so isBlank only sees a non-null value; for example,
            // tenantId "acme" uses the tenant endpoint, while null uses the plain one.
            val response = if (tenantId != null && !TextUtils.isBlank(tenantId)) {
                apiClient.unregisterUserDeviceForTenant(
                    calviNorToken,
                    tenantId,
                    unregisterDeviceRequest
                )
            } else {
                apiClient.unregisterUserDevice(calviNorToken, unregisterDeviceRequest)
            }
            if (!response.isSuccessful()) {
                Logger.e("Failed to unregister UserDevice with installationId=[%s]", installationId)
            }
        } catch (e: IOException) {
            Logger.e(
                e,
                "Failed to unregister UserDevice with installationId=[%s]",
                installationId
            )
        }
    }

    override fun registerUserDevice(
        appPackageName: String,
        installationId: String,
        lang: String,
        pushToken: String
    ) {

        // The arguments are positional and in a different order from this method's parameters:
        // push token, language, package name, installation id.
        val request = RegisterUserDeviceRequest(pushToken, lang, appPackageName, installationId)
        try {
            val response = apiClient.registerUserDevice(request)
            if (!response.isSuccessful()) {
                // This log line includes both the installation id and the push token.
                Logger.e(
                    "Failed to register UserDevice with installationId=[%s] & pushToken=[%s]",
                    installationId,
                    pushToken
                )
            }
        } catch (e: IOException) {
            Logger.e(
                e,
                "Failed to register UserDevice with installationId=[%s] & pushToken=[%s]",
                installationId,
                pushToken
            )
        }
    }
}

package userdevice

/**
 * The device's registration for push notifications, as the registration service asks for it.
 */
class UserDeviceRepository(private val deviceRegistrar: DeviceRegistrar) {

    fun register(appPackageName: String, installationId: String, lang: String, pushToken: String) {
        deviceRegistrar.registerUserDevice(appPackageName, installationId, lang, pushToken)
    }

    /**
     * The cell URL is the backend the owner signed in to, which the device is unregistered from.
     */
    fun unregister(installationId: String, authToken: String, cellUrl: String) {
        deviceRegistrar.unregisterUserDevice(installationId, authToken, cellUrl)
    }
}

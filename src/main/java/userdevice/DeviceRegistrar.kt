package userdevice

/**
 * Registers this device with the backend for push notifications, and unregisters it.
 */
interface DeviceRegistrar {

    fun registerUserDevice(appPackageName: String, installationId: String, lang: String, pushToken: String)

    /**
     * [calviNorToken] is the token of the owner being signed out; [tenantId], when set, is the
     * address of the backend the device was registered with.
     */
    fun unregisterUserDevice(installationId: String, calviNorToken: String, tenantId: String?)
}

package app.remoteconfig

/**
 * Values the app reads from its remote configuration.
 */
interface RemoteConfigSource {
    fun getBoolean(key: String): Boolean
}

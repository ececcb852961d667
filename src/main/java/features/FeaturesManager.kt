package features

import app.remoteconfig.RemoteConfigSource

class FeaturesManager(private val remoteConfig: RemoteConfigSource) {

    /**
     * Sets every feature flag from the remote configuration.
     */
    fun load() {
        Feature.entries.forEach { it.enabled = remoteConfig.getBoolean(it.key) }
    }

    fun isEnabled(feature: Feature): Boolean = feature.isEnabled()
}

/*
 * Answers the app's remote-config boolean lookups by reading the same key from Firebase Remote
 * Config.
 */
package app.firebaseconfig

import app.remoteconfig.RemoteConfigSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigSource(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfigSource {
    override fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)
}

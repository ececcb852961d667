package app.component

import android.app.Application
import app.db.factory.openAppDatabase
import app.db.factory.openDatabase
import app.firebaseconfig.FirebaseRemoteConfigSource
import app.remoteconfig.RemoteConfigSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.ExternalLink
import features.FeaturesManager
import startup.Initializers
import work.AppWorkerFactory

/**
 * The app component: makes each app-wide object once, on first use, and injects the application
 * and the screens from them. The application creates it before its onMAMCreate runs.
 */
class AppComponent(val application: Application) {

    /** The content database, one file, on the Android SQLite driver. */
    val database by lazy { openDatabase(application) }

    /** The app database of the SQLDelight 1 queries, a file of its own. */
    val appDatabase by lazy { openAppDatabase(application) }

    val remoteConfig: RemoteConfigSource by lazy { FirebaseRemoteConfigSource(FirebaseRemoteConfig.getInstance()) }

    val featuresManager by lazy { FeaturesManager(remoteConfig) }

    val initializers by lazy { Initializers(emptyList()) }

    val workerFactory by lazy { AppWorkerFactory() }

    fun inject(application: ExternalLink) {
    }
}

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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.account.OwnerLocalDataSourceImpl
import app.account.ScreenModelImpl
import app.account.StateHolderImpl
import app.auth.GetAccessToken
import app.auth.RefreshAccessToken
import app.core.DispatcherProvider
import app.core.LinkLauncher
import app.core.LinkLauncherImpl
import app.network.ApiCallAdapter
import app.network.AuthInterceptor
import app.network.AuthInterceptor2
import app.network.BackendApi
import app.network.EndpointInterceptor
import app.network.HostProvider
import app.network.HttpClientFactory
import app.network.NetworkClientFactory
import app.network.appConverters
import app.network.ServiceFactory
import app.upload.PathHelper
import coil.ImageLoader
import com.calvinor.android.features.appintent.AppIntentActivity
import homescreen.EndpointInterceptor as HomeViewModel
import java.util.Locale
import language.Language
import language.LanguageProvider
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Retrofit
import shared.SharedViewModel
import viewmodel.AppIntentViewModel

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

    // region Home screen: HomeActivity's injection, the view models of the screens, and what they
    // load from (the signed-in owner, the backend API). Each object is made once, on first use.

    /** The signed-in owner, the one row of the owner table. */
    val ownerLocalDataSource by lazy { OwnerLocalDataSourceImpl(database) }

    /** The stored credential (token and cell URL) of the signed-in owner. */
    val credentialStore by lazy { ScreenModelImpl(application) }

    /** The region the organisation's API host is in. */
    val regionStore by lazy { StateHolderImpl(application) }

    /** The user's languages: the device's. */
    val languageProvider: LanguageProvider by lazy {
        object : LanguageProvider {
            override val languages = listOf(Language(Locale.getDefault().toLanguageTag()))
        }
    }

    val imageLoader by lazy { ImageLoader(application) }

    /** Joins path parts with "/"; the extension is what follows the name's last dot. */
    val pathHelper: PathHelper by lazy {
        object : PathHelper {
            override fun getSeparator() = "/"
            override fun join(parent: String, name: String, extension: String) = "$parent/$name.$extension"
            override fun getExtension(fileName: String) = fileName.substringAfterLast('.', "")
        }
    }

    /** The backend API with the owner's token, on the organisation's cell. */
    val backendApi: BackendApi by lazy {
        val factory = NetworkClientFactory()
        val endpoint = EndpointInterceptor(application, DispatcherProvider(), regionStore)
        val cellUrl = AuthInterceptor2(credentialStore, endpoint)
        // The API host, and the organisation's cell that the calls are moved to.
        val hosts = object : HostProvider {
            override val items
                get() = listOfNotNull(endpoint.buildBaseUrl().host, credentialStore.cell?.cellUrl?.toHttpUrlOrNull()?.host)
        }
        val bearer = AuthInterceptor(
            credentialStore, endpoint, false, hosts,
            GetAccessToken { credentialStore.cell?.token },
            RefreshAccessToken { null },
        )
        val client = factory.createAuthenticatedHttpClient(
            HttpClientFactory.createHttpClient(application, languageProvider), cellUrl, bearer
        ).client
        ServiceFactory.createBackendApi(
            Retrofit.Builder().baseUrl(endpoint.buildBaseUrl()).client(client)
                .apply { appConverters().forEach { addConverterFactory(it) } }
                .addCallAdapterFactory(ApiCallAdapter.Factory())
                .build()
        )
    }

    /** Opens links and shares. */
    val linkLauncher: LinkLauncher by lazy { LinkLauncherImpl() }

    /** Makes the view models of the screens. */
    val viewModelFactory by lazy {
        viewModelFactory {
            initializer { HomeViewModel(application, ownerLocalDataSource, backendApi, DispatcherProvider()) }
            initializer { SharedViewModel() }
            initializer { AppIntentViewModel() }
        }
    }

    fun injectAppIntentActivity(activity: AppIntentActivity) {
        activity.calviNorIntents = linkLauncher
    }

    // endregion
}

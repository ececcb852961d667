package app.component

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.account.AccountScreen
import app.account.MsalClient
import app.account.MsalClientImpl
import app.account.OwnerLocalDataSourceImpl
import app.account.OwnerUseCase
import app.account.ScreenModel
import app.account.ScreenModelImpl
import app.account.StateHolder
import app.account.StateHolderImpl
import app.auth.GetAccessToken
import app.auth.RefreshAccessToken
import app.core.DispatcherProvider
import app.environment.CalviNorTargets
import app.network.ApiCallAdapter
import app.network.ApiClient
import app.network.AuthInterceptor
import app.network.AuthInterceptor2
import app.network.ClientModule
import app.network.ClientProvider
import app.network.ClientProviderModule
import app.network.ConverterFactories
import app.network.EndpointInterceptor
import app.network.HostProvider
import app.network.HttpClientFactory
import app.network.LoginClient
import app.network.NetworkClientFactory
import app.network.SecondaryClientModule
import auth.AuthViewModel
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import com.calvinor.android.features.authentication.MicrosoftSignInManager
import com.calvinor.android.features.authentication.MsalAuthProvider
import enrollment.EnrollmentCallbacks
import enrollment.IntuneEnrollment
import java.util.Locale
import language.Language
import language.LanguageProvider
import preferences.OrganizationPreferences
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
    // --- Sign-in (work-signin): the credential and the owner, the HTTP stack of the sign-in
    // and the API (as BackendStackTest sets it up), the sign-in services, the sign-in activity's
    // injection and the screens' view models. ---

    val dispatcherProvider by lazy { DispatcherProvider() }

    /** The stored credential of the signed-in organisation. */
    val credential: ScreenModel by lazy { ScreenModelImpl(application) }

    val region: StateHolder by lazy { StateHolderImpl(application) }

    val ownerLocalDataSource: AccountScreen by lazy { OwnerLocalDataSourceImpl(database) }

    val ownerUseCase by lazy { OwnerUseCase(ownerLocalDataSource, credential) }

    val organizationPreferences by lazy { OrganizationPreferences(application) }

    private val networkClientFactory by lazy { NetworkClientFactory() }

    private val endpointInterceptor by lazy { EndpointInterceptor(application, dispatcherProvider, region) }

    private val cellUrlInterceptor by lazy { AuthInterceptor2(credential, endpointInterceptor) }

    private val baseHttpClient by lazy {
        HttpClientFactory.createHttpClient(application, object : LanguageProvider {
            override val languages = listOf(Language(Locale.getDefault().toLanguageTag()))
        })
    }

    /** The hosts of the API and of the sign-in. */
    val hostProvider: HostProvider by lazy {
        object : HostProvider {
            override val items = listOf(endpointInterceptor.buildBaseUrl().host, CalviNorTargets.fromContext(application).host).distinct()
        }
    }

    private val converters by lazy { ConverterFactories.create() }

    private val callAdapters by lazy { listOf(ApiCallAdapter.Factory()) }

    private val loginHttpClient by lazy { networkClientFactory.createCalviNorHttpClient(baseHttpClient, cellUrlInterceptor) }

    val loginClient: LoginClient by lazy {
        ClientModule.provideClient(networkClientFactory, application, converters, callAdapters, loginHttpClient)
    }

    val secondaryLoginClient: LoginClient by lazy {
        SecondaryClientModule.provideSecondaryClient(networkClientFactory, converters, callAdapters, loginHttpClient)
    }

    /** The sign-in client of the organisation's region. */
    val clientProvider: ClientProvider by lazy {
        ClientProviderModule.provideClientProvider(networkClientFactory, dispatcherProvider, region, loginClient, secondaryLoginClient)
    }

    /** No sign-in session is kept to get a new token from, so a call with a refused token fails. */
    private val authenticatedHttpClient by lazy {
        val bearer = AuthInterceptor(
            credential, endpointInterceptor, false, hostProvider,
            GetAccessToken { credential.cell?.token },
            RefreshAccessToken { null },
        )
        networkClientFactory.createAuthenticatedHttpClient(baseHttpClient, cellUrlInterceptor, bearer)
    }

    val apiClient: ApiClient by lazy {
        networkClientFactory.createHostRetrofit(endpointInterceptor.buildBaseUrl(), converters, callAdapters, authenticatedHttpClient, hostProvider)
    }

    /** The MSAL stand-in reads no configuration file, so none is named. */
    val msalClient: MsalClient by lazy { MsalClientImpl(application, 0) }

    val intuneEnrollment: EnrollmentCallbacks by lazy { IntuneEnrollment(application, msalClient) }

    val microsoftClientUseCase by lazy {
        MicrosoftClientUseCase(
            application,
            MicrosoftSignInManager(dispatcherProvider, MsalAuthProvider(msalClient), intuneEnrollment),
        )
    }

    fun injectAuthenticatorActivity(activity: AuthenticatorActivity) {
        activity.microsoftClientUseCase = microsoftClientUseCase
        activity.organizationPreferences = organizationPreferences
    }

    val viewModelFactory: ViewModelProvider.Factory by lazy {
        viewModelFactory {
            initializer {
                AuthViewModel(
                    application, clientProvider, apiClient, credential, ownerLocalDataSource, ownerUseCase,
                    organizationPreferences, dispatcherProvider,
                )
            }
        }
    }

    // --- end of sign-in ---
}

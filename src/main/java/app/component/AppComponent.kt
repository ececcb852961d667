/*
 * Builds the app's object graph by hand and hands it out by setting fields on the application, the
 * services, activities, fragments and receivers that ask for it. Most shared objects are lazy
 * properties, so one built on first read is reused afterwards, while the helper functions and the
 * view model factories build new objects on each call. Backend calls run from httpClient through
 * the endpoint and cell interceptors, then bearerInterceptor, to authenticatedHttpClient, which
 * apiClient, backendApi, socialAdvocacyClient and the image loader share; the sign-in clients are
 * built without the bearer interceptor. Single-thread executors and one coroutine scope decide
 * where background work runs, and several stores and the event bus are shared so screens see each
 * other's changes.
 */
package app.component

import analytics.AnalyticsScheduler
import analyticsdata.AnalyticsCleanServiceInjector
import analyticsdata.AnalyticsFlushServiceInjector
import analyticsdata.AnalyticsLocalDataSource
import analyticsdata.AnalyticsRemoteDataSource
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import auth.AuthViewModel
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import com.calvinor.android.features.authentication.MicrosoftSignInManager
import com.calvinor.android.features.authentication.MsalAuthProvider
import preferences.OrganizationPreferences
import searchhost.SearchViewModel
import app.account.MsalClientImpl
import app.chat.NotificationChannelManager
import app.account.OwnerLocalDataSourceImpl
import app.account.OwnerUseCase
import app.account.ScreenModelImpl
import app.account.StateHolderImpl
import app.auth.GetAccessToken
import app.auth.RefreshAccessToken
import app.core.ApplicationUpdatedReceiverInjections
import app.core.ApplicationUpdatedReceiverInjector
import app.core.FirebasePushServiceInjections
import app.core.LocaleChangedReceiverInjections
import app.core.CoreToolbox
import app.core.DispatcherProvider
import app.core.FirebasePushServiceInjector
import app.core.LocaleChangedReceiverInjector
import app.db.factory.openAppDatabase
import app.db.factory.openDatabase
import app.language.PreferredLanguageLocalDataSource
import app.network.AuthInterceptor2
import app.network.ClientModule
import app.network.ClientProviderModule
import app.network.NetworkModule
import app.network.EndpointInterceptor
import app.network.HostProvider
import app.network.NetworkClientFactory
import app.notification.ModuleNotificationChannelManager
import app.notification.NotificationChannelInitializer
import app.network.SecondaryClientModule
import app.remoteconfig.RemoteConfigSource
import branding.BrandingUseCase
import chat.ChatServiceProvider
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.content.ApplicationUpdatedReceiver
import com.calvinor.android.content.LocaleChangedReceiver
import com.calvinor.android.R
import com.calvinor.android.analytics.domain.AnalyticsCleanService
import com.calvinor.android.analytics.domain.AnalyticsFlushService
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import community.AppConfig
import core.ExternalLink
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import enrollment.IntuneEnrollment
import features.FeaturesManager
import io.getstream.chat.android.client.token.TokenProvider
import java.util.concurrent.Executors
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import language.LanguageProvider
import app.content.di.ContentDetailsFragmentFieldInjector
import monitoring.ErrorMonitor
import navigation.Navigator
import okhttp3.HttpUrl.Companion.toHttpUrl
import startup.Initializers
import usecase.UseCaseHandler
import work.AppWorkerFactory
import app.core.LinkLauncher
import app.core.LinkLauncherImpl
import app.network.BackendApi
import app.network.ServiceFactory
import app.upload.DocumentBuilder
import app.upload.PathHelper
import app.upload.UrlResolver
import com.calvinor.android.features.appintent.AppIntentActivity
import homescreen.EndpointInterceptor as HomeViewModel
import retrofit2.Retrofit
import shared.SharedViewModel
import viewmodel.AppIntentViewModel
import com.calvinor.android.features.notification.BaseNotificationReceiver
import com.calvinor.android.features.notification.PushTokenStore
import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver
import com.calvinor.android.features.notification.InstallationIdDataSource
import com.calvinor.android.features.notification.MessagingProvider
import com.calvinor.android.features.notification.PushReceptionService
import com.calvinor.android.features.notification.RegistrationService
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import notification.usecase.NotificationUseCase
import home.inject.HomeActivityInjector
import app.feed.di.FeedFragmentFieldInjector
import app.feed.di.FeedFragmentInjector
import com.calvinor.android.features.community.ui.feed.FeedFragment
import home.inject.HomeActivitySetters
import com.calvinor.android.features.home.HomeActivity
import userdevice.NotificationRepository
import userdevice.UserDeviceRegistrar
import userdevice.UserDeviceRepository

/**
 * The app component: makes each app-wide object once, on first use, and injects the application,
 * the services and the screens from them. The application creates it before its onMAMCreate
 * runs.
 */

class AppComponent(val application: Application) : ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent,
    ApplicationUpdatedReceiverInjector, LocaleChangedReceiverInjector, HomeActivityInjector,
    app.content.di.ContentDetailsFragmentInjector, FeedFragmentInjector, app.feed.di.FeedActivityInjector,
    explore.inject.ExploreFragmentInjector, app.content2.WebViewBinder {

    /**
     * dispatcherProvider must stay declared above scope: non-lazy properties initialise in
     * declaration order, and scope reads dispatcherProvider.io while it is being built.
     */
    val dispatcherProvider = DispatcherProvider()

    /** Work the app does beyond any one screen. */
    val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    /** The content database, one file, on the Android SQLite driver. */
    val database by lazy { openDatabase(application) }

    /** The app database of the SQLDelight 1 queries, a file of its own. */
    val appDatabase by lazy { openAppDatabase(application) }

    // The signed-in owner and its organisation.

    val credential by lazy { ScreenModelImpl(application) }

    /**
     * region is read by endpointInterceptor and clientProvider.
     */
    val region by lazy { StateHolderImpl(application) }

    /**
     * The owner's local data lives in the content database, so the first read of this property
     * also builds database.
     */
    val ownerLocalDataSource by lazy { OwnerLocalDataSourceImpl(database) }

    val ownerUseCase by lazy { OwnerUseCase(ownerLocalDataSource, credential) }

    /** Signs the owner in and out. */
    val sessionHandler: app.account.SessionHandler by lazy { app.account.SessionHandlerImpl(
        application, ownerUseCase, ownerLocalDataSource, ChatConnectionBinding.provideChatConnectionUseCase(ChatModule(), chatServiceProvider),
    ) }

    // The backend, through the first commit's clients, interceptors and converters.

    private val appModule = AppModule()

    /**
     * Built on first read from the owner's stored data, the preferred language kept on the device
     * and the app module's locale provider.
     */
    val languageProvider: LanguageProvider by lazy {
        LanguageRepositoryBinding.provideLanguageRepository(
            appModule, ownerLocalDataSource, PreferredLanguageLocalDataSource(application),
            LocaleProviderBinding.provideLocaleProvider(appModule),
        )
    }

    /**
     * Created with the component, not lazily; it builds the sign-in and authenticated HTTP clients
     * and apiClient's Retrofit instance.
     */
    val networkClientFactory = NetworkClientFactory()

    private val networkModule = NetworkModule()

    /**
     * The base OkHttp client under both the sign-in and the authenticated clients; its first read
     * also builds languageProvider, which it takes.
     */
    val httpClient by lazy { networkModule.createOkHttpClient(application, languageProvider) }

    /**
     * Takes region and the dispatchers; its buildBaseUrl gives the base URL of both apiClient and
     * backendApi.
     */
    val endpointInterceptor by lazy { EndpointInterceptor(application, dispatcherProvider, region) }

    /**
     * Wraps endpointInterceptor together with the credential; both the sign-in client and the
     * authenticated client add it.
     */
    val cellUrlInterceptor by lazy { AuthInterceptor2(credential, endpointInterceptor) }

    /** The hosts of the backend: the sign-in service's and the API endpoint's. */
    val hostProvider by lazy {
        // The host list is computed once, when hostProvider is first read; distinct() keeps one
        // entry when both URLs share a host, e.g. login.example.test and api.example.test give two
        // hosts, the same host twice gives one, and toHttpUrl throws on a malformed URL string.
        object : HostProvider {
            override val items = listOf(R.string.backend_login_url, R.string.backend_api_url)
                .map { application.getString(it).toHttpUrl().host }
                .distinct()
        }
    }

    val bearerInterceptor by lazy {
        networkModule.createTokenAuthenticator(
            credential, hostProvider, endpointInterceptor,
            object : CoreToolbox {
                // The token is read from credential at each call, so a new sign-in is picked up
                // without rebuilding the interceptor.
                override val getAccessToken = GetAccessToken { credential.cell?.token }

                // No session is kept to renew a token with: an expired one ends in sign-in.
                override val refreshAccessToken = RefreshAccessToken { null }
            },
        )
    }

    /**
     * One Moshi instance backs the converters shared by the sign-in clients, apiClient, backendApi
     * and socialAdvocacyClient, so all of them parse bodies alike.
     */
    val converters by lazy { networkModule.createConverters(networkModule.provideMoshi()) }

    /**
     * Shared by the same clients as the converters.
     */
    val callAdapters by lazy { networkModule.createCallAdapters() }

    /**
     * Built on httpClient with cellUrlInterceptor only; bearerInterceptor is added just to
     * authenticatedHttpClient.
     */
    private val signInHttpClient by lazy { networkClientFactory.createCalviNorHttpClient(httpClient, cellUrlInterceptor) }

    val loginClient by lazy {
        // loginClient and loginClientForChina share the sign-in HTTP client, converters and call
        // adapters; only the module that builds them and the application argument differ.
        ClientModule.provideClient(networkClientFactory, application, converters, callAdapters, signInHttpClient)
    }

    val loginClientForChina by lazy {
        SecondaryClientModule.provideSecondaryClient(networkClientFactory, converters, callAdapters, signInHttpClient)
    }

    val clientProvider by lazy {
        // Receives both sign-in clients together with region and the dispatchers.
        ClientProviderModule.provideClientProvider(networkClientFactory, dispatcherProvider, region, loginClient, loginClientForChina)
    }

    val authenticatedHttpClient by lazy {
        // Stacks cellUrlInterceptor and bearerInterceptor on httpClient; apiClient, backendApi,
        // socialAdvocacyClient and the image loader are all built on it.
        networkClientFactory.createAuthenticatedHttpClient(httpClient, cellUrlInterceptor, bearerInterceptor)
    }

    val apiClient by lazy {
        // buildBaseUrl() runs once, when apiClient is first read, so this Retrofit instance keeps
        // that base URL for the component's life.
        networkClientFactory.createHostRetrofit(
            endpointInterceptor.buildBaseUrl(), converters, callAdapters, authenticatedHttpClient, hostProvider,
        )
    }

    // What the application runs at start.

    val appConfig by lazy { AppConfig() }

    /**
     * Comes from the app module; featuresManager is built on it, and the app-updated receiver gets
     * the same instance.
     */
    val remoteConfig: RemoteConfigSource by lazy { RemoteConfigBinding.provideRemoteConfig(appModule) }

    val featuresManager by lazy { FeaturesManager(remoteConfig) }

    val brandingUseCase by lazy { BrandingUseCase(ownerLocalDataSource) }

    /**
     * The system NotificationManager is fetched once, when the channels are first needed, and
     * wrapped twice before the initializer gets it; the push service and the locale receiver get
     * this same initializer.
     */
    val notificationChannels by lazy {
        NotificationChannelInitializer(
            NotificationChannelManager(
                application,
                ModuleNotificationChannelManager(application.getSystemService(NotificationManager::class.java)),
            ),
        )
    }

    /** The steps the application runs at start: its notification channels first. */
    val initializers by lazy { Initializers(listOf(notificationChannels::createChannels)) }

    /**
     * One error monitor, shared by saved items, media uploads, deep links and the application
     * itself.
     */
    val errorMonitor by lazy { ErrorMonitor() }
    /** The signed-in person's saved items, on the backend. */
    val savedItemRepository by lazy {
        // The saved-item repository gets its own image URL builder over credential, on the
        // dispatchers and apiClient.
        app.saveditems.SavedItemRepository(dispatcherProvider, apiClient, app.userimage.UserImageUrlBuilderImpl(credential), errorMonitor)
    }

    /**
     * One worker factory, which inject hands to the application.
     */
    val workerFactory by lazy { AppWorkerFactory() }

    val msalClient by lazy {
        // The sign-in stand-in reads no configuration file.
        MsalClientImpl(application, 0)
    }

    /**
     * Enrollment uses the same msalClient as the sign-in use case below.
     */
    val enrollment by lazy { IntuneEnrollment(application, msalClient) }

    val chatServiceProvider by lazy {
        // The chat provider is built on first use with the chat API key from resources, a token
        // provider and an empty Navigator.
        ChatServiceProvider(
            application,
            application.getString(R.string.chat_api_key),
            object : TokenProvider {
                // The chat client calls this whenever it needs a token; it asks apiClient each
                // time and throws IllegalStateException with the message No chat token when the
                // answer carries none.
                override fun loadToken(): String =
                    checkNotNull(apiClient.getChatToken().value?.chatToken?.token) { "No chat token" }
            },
            object : Navigator {},
        )
    }

    // The analytics jobs.

    val analyticsScheduler by lazy { AnalyticsScheduler(application) }

    /** Runs use cases that call the backend, one at a time, and answers on the main thread. */
    val apiTaskHandler by lazy { UseCaseHandler(Executors.newSingleThreadExecutor()) }

    /** Runs use cases that read or write the databases, one at a time. */
    val databaseTaskHandler by lazy { UseCaseHandler(Executors.newSingleThreadExecutor()) }

    internal val analyticsUseCase by lazy {
        // Takes the app scope and both single-thread handlers, alongside a local analytics store
        // on database and a remote one on apiClient; the analytics services and the internal
        // tracker get this one instance.
        AnalyticsUseCase(
            scope, ownerLocalDataSource, AnalyticsLocalDataSource(database), AnalyticsRemoteDataSource(apiClient),
            apiTaskHandler, databaseTaskHandler,
        )
    }

    // The sign-in screen.

    val organizationPreferences by lazy { OrganizationPreferences(application) }

    val microsoftClientUseCase by lazy {
        // The sign-in manager inside combines the dispatchers, an auth provider over msalClient
        // and enrollment.
        MicrosoftClientUseCase(
            application,
            MicrosoftSignInManager(dispatcherProvider, MsalAuthProvider(msalClient), enrollment),
        )
    }

    /**
     * Sets the sign-in screen's two fields; they must be set before the activity reads them.
     */
    fun injectAuthenticatorActivity(activity: AuthenticatorActivity) {
        activity.microsoftClientUseCase = microsoftClientUseCase
        activity.organizationPreferences = organizationPreferences
    }

    // Communities and spaces.

    /** Loads the pages of the community lists from the backend. */
    val communityRemoteDataSource by lazy { community.CommunityRemoteDataSource(apiClient) }

    /** Follows and unfollows communities. */
    val communityUseCase by lazy { community.CommunityUseCase(application, community.CommunityRepository(apiClient), apiTaskHandler, apiClient) }

    /** The owner's learning, loaded from the backend into the content database. */
    val learningRepository by lazy {
        // Reads learning through backendApi and stores it in the content database.
        app.learning.LearningRepository(remote.LearningRemoteDataSource(backendApi), app.learning.store.DatabaseLearningStore(database))
    }

    /** Builds the screens' view models from the component. */
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        // Each initializer is keyed by the view model class it returns; the factory runs the
        // matching one only when a ViewModelProvider has no instance yet, so each owner gets its
        // own view model.
        viewModelFactory {
            initializer {
                com.calvinor.android.features.attachment.MediaPickerViewModel(apiClient, app.media.PermalinkBuilder(credential))
            }
            initializer {
                AuthViewModel(
                    application, clientProvider, apiClient, credential, sessionHandler, organizationPreferences, dispatcherProvider,
                )
            }
            // homeStore() builds a new store, executor and scope for each home view model.
            initializer { HomeViewModel(application, ownerLocalDataSource, backendApi, dispatcherProvider, homeStore()) }
            initializer { SharedViewModel() }
            initializer { viewmodel.AppDirectoryViewModel(apiClient, dispatcherProvider) }
            initializer { externallink.ExternalLinkViewModel() }
            // Shares playVideoUseCase, and through it backendApi and mediaRepository, with the
            // video details view model.
            initializer { videoviewmodel.VideoGalleryViewModel(playVideoUseCase) }
            initializer { app.journeys.EnrollmentItemDetailsViewModel(backendApi, ownerLocalDataSource, dispatcherProvider) }
            initializer { socialsignin.SocialNetworkSignInViewModel(socialAdvocacyClient, ownerLocalDataSource, dispatcherProvider) }
            initializer {
                // Learning and the feed run their store actions on the same feedStoreExecutor, one
                // at a time between them.
                app.learning.ui.LearningViewModel(feedStoreExecutor, ownerUseCase, app.learning.LearningUseCase(learningRepository), pathHelper)
            }
            initializer { ui.assignmentlist.AssignmentListViewModel(application, backendApi, ownerLocalDataSource, dispatcherProvider) }
            initializer {
                // Journeys get a new use case set, repository and formatter per view model;
                // Executor(Runnable::run) runs each task on the calling thread.
                journeys.ui.JourneysViewModel(
                    journeysusecases.JourneysUseCases(ownerUseCase),
                    appModule.provideOwnerInstanceRepository(ownerLocalDataSource, instanceLocalDataSource, hostProvider),
                    ownerUseCase, trackingManager, datetime.DateTimeFormatter(), java.util.concurrent.Executor(Runnable::run),
                )
            }
            initializer { AppIntentViewModel() }
            initializer { SearchViewModel(apiClient, dispatcherProvider, linkResolver, trackingManager = trackingManager) }
            initializer { profiledetails.UserProfileDetailsViewModel(apiClient, ownerLocalDataSource, dispatcherProvider) }
            initializer { viewmodel.ReportUserViewModel(apiClient, ownerLocalDataSource, dispatcherProvider) }
            initializer { viewmodel.ReportDetailsViewModel(apiClient, ownerLocalDataSource, dispatcherProvider) }
            initializer { com.calvinor.android.features.user.directory.ui.search.SearchUserViewModel(apiClient, dispatcherProvider) }
            // The community list shares communityRemoteDataSource, apiTaskHandler,
            // analyticsUseCase and postUseCase with the rest of the app.
            initializer { viewmodel.CommunityListViewModel(communityRemoteDataSource, apiTaskHandler, ownerLocalDataSource, analyticsUseCase, postUseCase) }
            initializer { savedviewmodel.ContentParent(savedItemRepository, ownerLocalDataSource) }
            // savepost.SavePostViewModel here and viewmodel.SavePostViewModel from
            // savePostViewModel() below are different classes, so each has its own key in the
            // factory.
            initializer { savepost.SavePostViewModel() }
            initializer {
                // The comment view model and its comment actions share this one local store, built
                // on the shared commentUseCase.
                val localStore = comment.CommentLocalStore(commentUseCase)
                savepost.SavePostCommentViewModel(commentActions(localStore), localStore)
            }
            initializer { savePostViewModel() }
            initializer { com.calvinor.android.features.contentlegacy.Thumbnail(apiClient, dispatcherProvider) }
            // Both chat view models use the one chatClient.
            initializer { com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel(chatClient) }
            initializer { viewmodel.ChatSelectMemberViewModel(chatClient) }
            initializer {
                // createSavedStateHandle() needs the saved-state and view-model-store owners in
                // the CreationExtras, so this view model must be requested through a fragment's or
                // activity's provider; the stream is read from its arguments under
                // FeedFragment.ARG_STREAM and handed to feedUseCase.of.
                com.calvinor.android.features.community.ui.feed.FeedViewModel(
                    feedStoreExecutor, ownerUseCase, feedUseCase.of(createSavedStateHandle()[FeedFragment.ARG_STREAM]),
                    addReactionUseCase, linkResolver, trackingManager,
                )
            }
            initializer {
                // Each video details view model gets a new single-thread executor and new
                // formatters, but shares videoPlayerDataSource, the app's one player.
                video.details.VideoDetailsViewModel(
                    formatting.DurationFormatter(), datetime.DateTimeFormatter(), ownerUseCase, playVideoUseCase,
                    analyticsUseCase, notificationUseCase, trackingManager, Executors.newSingleThreadExecutor(),
                    videoPlayerDataSource, com.calvinor.android.features.video.data.SensorOrientationDataSourceImpl(
                        dispatcherProvider, application,
                    ),
                )
            }
        }
    }

    /**
     * Only the app's own Application subclass gets its eleven fields; any other ExternalLink
     * passed in is left unchanged, and the fields must be set before the application reads them.
     */
    fun inject(application: ExternalLink) {
        if (application is CalviNorApplication) {
            application.ownerLocalDataSource = ownerLocalDataSource
            application.appConfig = appConfig
            application.analyticsScheduler = analyticsScheduler
            application.featuresManager = featuresManager
            application.sessionHandler = sessionHandler
            application.brandingUseCase = brandingUseCase
            application.initializers = initializers
            application.chatServiceProvider = chatServiceProvider
            application.intuneManager = enrollment
            application.monitor = errorMonitor
            application.workerFactory = workerFactory
        }
    }

    /** The services' component: Hilt's service component manager asks the application for it. */
    override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
        // The service passed in is ignored; the same builder is returned so build() can follow.
        override fun service(service: Service): ServiceComponentBuilder = this

        // Each build makes a new ServiceInjector, but it reads the component's lazy properties, so
        // every service gets the same instances.
        override fun build(): ServiceComponent = ServiceInjector()
    }

    /**
     * An inner class, so its injections reach the component's properties directly.
     */
    private inner class ServiceInjector : ServiceComponent, AnalyticsFlushServiceInjector, AnalyticsCleanServiceInjector,
        FirebasePushServiceInjector {
        override fun injectAnalyticsFlushService(analyticsFlushService: AnalyticsFlushService) {
            // Both analytics services get the one analyticsUseCase.
            analyticsFlushService.analyticsUseCase = analyticsUseCase
        }

        override fun injectAnalyticsCleanService(analyticsCleanService: AnalyticsCleanService) {
            analyticsCleanService.analyticsUseCase = analyticsUseCase
        }

        /**
         * Delegates so that the Hilt path and a direct call to injectPushReceptionService set the
         * same fields.
         */
        override fun injectFirebasePushService(firebasePushService: PushReceptionService) =
            injectPushReceptionService(firebasePushService)
    }

    // The home screen and the screens it opens.

    /** The app's image loader: the authenticated client, so pictures on the backend's hosts go with the owner's token. */
    val imageLoader by lazy { app.network.NetworkModule2().createImageLoader(application, bearerInterceptor, authenticatedHttpClient) }

    private val instanceLocalDataSource by lazy {
        // Built on appDatabase, not the content database; pathHelper, urlResolver,
        // documentBuilder, the journeys repository and the space screen's owner use case all read
        // this one source.
        InstanceLocalDataSourceBinding.provideInstanceLocalDataSource(appModule, dispatcherProvider, appDatabase)
    }

    val pathHelper: PathHelper by lazy {
        // pathHelper, urlResolver and documentBuilder are three app-module bindings over the same
        // instance source and hostProvider, each built once.
        InstanceStateRepositoryBinding.provideInstanceStateRepository(appModule, instanceLocalDataSource, hostProvider)
    }

    /** The backend API with the owner's token, set up as ApiClient sets up its own. */
    val backendApi: BackendApi by lazy {
        ServiceFactory.createBackendApi(
            Retrofit.Builder().baseUrl(endpointInterceptor.buildBaseUrl()).client(authenticatedHttpClient.client)
                .apply {
                    // Converters are added in list order, and Retrofit uses the first one that can
                    // handle a type, so the list's order decides which one parses a body; call
                    // adapters are picked the same way.
                    converters.forEach { addConverterFactory(it) }
                    callAdapters.forEach { addCallAdapterFactory(it) }
                }
                .build()
        )
    }

    /**
     * Tells the organisation's links from others: a host of the signed-in owner's organisation
     * (its hosts, or one named after its slug, as `northwind.example` for `northwind`).
     */
    val linkResolver by lazy {
        // Reads the owner's tenant at each check, so a change of organisation applies without
        // rebuilding the resolver; with no owner stored, no host matches.
        app.link.LinkResolver { host ->
            val tenant = ownerLocalDataSource.state?.tenant
            // Website URLs count by their host only; a string that parses with no host, such as
            // one without a scheme, is dropped.
            val hosts = tenant?.hosts.orEmpty() + tenant?.defaultHosts.orEmpty() +
                tenant?.websiteUrls.orEmpty().mapNotNull { android.net.Uri.parse(it).host }
            // Both sides are lowercased, e.g. News.Team.test matches a stored news.team.test; the
            // slug test needs the whole host or a dot right after the slug, so slug team matches
            // team.example but not teamwork.example.
            host.lowercase() in hosts.map { it.lowercase() } ||
                tenant?.slug?.let { host.equals(it, true) || host.startsWith("$it.", true) } == true
        }
    }

    /** Opens links and shares; the organisation's links in the app. */
    val linkLauncher: LinkLauncher by lazy { LinkLauncherImpl(linkResolver) }

    /**
     * The home screen's three fields are set through HomeActivitySetters.
     */
    override fun injectHomeActivity(instance: HomeActivity) {
        HomeActivitySetters.setCoordinator(instance, imageLoader)
        HomeActivitySetters.setSession(instance, languageProvider)
        HomeActivitySetters.setTracker(instance, pathHelper)
    }

    fun injectAppIntentActivity(activity: AppIntentActivity) {
        activity.calviNorIntents = linkLauncher
    }

    // Push notifications: the pushes Firebase delivers, their system notifications, and the
    // device's registration with the backend and the chat.

    val notificationUseCase by lazy { NotificationUseCase(application, backendApi) }

    /**
     * Device registration goes through apiClient rather than backendApi.
     */
    val userDeviceRepository by lazy { UserDeviceRepository(UserDeviceRegistrar(apiClient)) }

    val installationIdDataSource by lazy {
        InstallationIdDataSource(application)
    }

    /**
     * The lambda defers fetching the messaging instance until the provider is asked for it.
     */
    val messagingProvider by lazy { MessagingProvider { com.google.firebase.messaging.MessagingTokenStandIn.getInstance(application) } }

    /** Whether a notification was read, from the notification center's unread markers. */
    val notificationRepository by lazy { NotificationRepository(appDatabase.getDao(), ownerLocalDataSource) }

    /**
     * Built on a fresh ChatModule, the chat provider and ownerUseCase; the registration service
     * receives it as its product notification manager.
     */
    val chatService by lazy { ChatServiceBinding.provideChatService(ChatModule(), chatServiceProvider, ownerUseCase) }

    /** The push token Firebase last gave, kept by the push service. */
    val pushTokenStore by lazy { PushTokenStore(application) }

    fun injectPushReceptionService(service: PushReceptionService) {
        // Sets the push service's fields; the event bus, configuration use case, token store and
        // channels are the same instances the rest of the app uses.
        service.ownerUseCase = ownerUseCase
        service.notificationUseCase = notificationUseCase
        FirebasePushServiceInjections.injectEventBus(service, eventBus)
        FirebasePushServiceInjections.injectNotifier(service, mobileConfigurationUseCase)
        FirebasePushServiceInjections.injectTokenStore(service, pushTokenStore)
        FirebasePushServiceInjections.injectChannelManager(service, notificationChannels)
    }

    fun injectRegistrationService(service: RegistrationService) {
        // Sets the registration service's five fields from the component's shared instances.
        service.userDeviceRepository = userDeviceRepository
        service.installationIdDataSource = installationIdDataSource
        service.languageProvider = languageProvider
        service.productNotificationManager = chatService
        service.messagingProvider = messagingProvider
    }

    fun injectNotificationReceiver(receiver: BaseNotificationReceiver) {
        // Only the receiver that deletes system notifications gets a field; other
        // BaseNotificationReceiver subclasses are left untouched.
        if (receiver is DeleteSystemNotificationReceiver) {
            receiver.notificationUseCase = notificationUseCase
        }
    }

    // Web pages: the page screen's address and document helpers.

    val urlResolver: UrlResolver by lazy {
        InstanceRepositoryBinding.provideInstanceRepository(appModule, instanceLocalDataSource, hostProvider)
    }

    val documentBuilder: DocumentBuilder by lazy {
        InstanceSyncRepositoryBinding.provideInstanceSyncRepository(appModule, instanceLocalDataSource, hostProvider)
    }

    fun injectWebpagesActivity(activity: WebpagesActivity) {
        // The web page screen gets the address resolver and the document helper, both over the one
        // instance source.
        activity.urlResolver = urlResolver
        activity.documentBuilder = documentBuilder
    }

    // People: a colleague's profile, and reporting a person.

    fun injectUserProfileDetailsActivity(activity: com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity) = Unit

    fun injectReportUserFragment(fragment: com.calvinor.android.features.report.ui.user.ReportUserFragment) {
        fragment.eventTracker = languageProvider
    }

    // The community list: picking a community to open, post in or share to.

    fun injectCommunityListActivity(activity: com.calvinor.android.features.community.ui.list.CommunityListActivity) = Unit

    // Content pages: an article's page.

    // Search and saved items: what a search or a saved item opens.

    fun injectSearchActivity(activity: com.calvinor.android.features.search.screen.SearchActivity) {
        activity.calviNorIntents = linkLauncher
    }

    fun injectSavedItemActivity(activity: com.calvinor.android.features.savedItems.screen.main.SavedItemActivity) = Unit

    /**
     * The content details activity gets only linkLauncher; its fragment gets the rest in
     * injectContentDetailsFragment.
     */
    fun injectContentDetailsActivity(activity: com.calvinor.android.features.content.screen.details.ContentDetailsActivity) {
        activity.linkLauncher = linkLauncher
    }

    /** The comments the app holds, which their screens follow. */
    val commentStore by lazy { comment.LocalCommentStore() }

    /** The comment actions on [localStore]. */
    fun commentActions(localStore: storage.LocalStore) = app.comments.CommentActions(
        application, ownerLocalDataSource, markdown.MarkdownRenderer(), appModule.provideOwnerCacheRepository(credential),
        appModule.provideDataSourceRepository(credential), appModule.provideNetworkRepository(credential),
        app.userimage.UserImageUrlBuilderImpl(credential), localStore, commentStore, trackingManager, dispatcherProvider, languageProvider,
        app.core.SystemClock2(), app.action.ActionExecutor(dispatcherProvider.io.asExecutor()),
        app.action.ActionExecutor(dispatcherProvider.io.asExecutor()), contentItemStore,
    )

    /** The articles loaded so far, which their pages follow. */
    val contentItemStore by lazy { app.items.ContentItemStore() }

    /** Runs the content pages' store actions, one at a time. */
    val contentStoreExecutor by lazy { Executors.newSingleThreadExecutor() }

    override fun injectContentDetailsFragment(contentDetailsFragment: com.calvinor.android.features.content.screen.details.ContentDetailsFragment) {
        // Each content page fragment gets new helpers (clock, date formats, delegate, handler),
        // while the stores, executors and use cases inside them come from the component, so pages
        // share what is loaded.
        val fragment = contentDetailsFragment
        ContentDetailsFragmentFieldInjector.injectLinkLauncher(fragment, linkLauncher)
        ContentDetailsFragmentFieldInjector.injectImageLoader(fragment, imageLoader)
        ContentDetailsFragmentFieldInjector.injectClock(fragment, app.core.SystemClock2())
        ContentDetailsFragmentFieldInjector.injectUserImageUrlBuilder(fragment, app.userimage.UserImageUrlBuilderImpl(credential))
        // The delegate gets the shared contentStoreExecutor, so all content pages run their store
        // actions on one thread; entityNotificationUseCase and notificationUseCase reach it
        // through NotificationMiddleware.
        ContentDetailsFragmentFieldInjector.injectContentDetailsDelegate(fragment, delegates.ContentDetailsDelegate(
            contentStoreExecutor, ownerUseCase, app.items.ItemLoadUseCase(apiClient, contentItemStore, dispatcherProvider),
            usecase.EditorUseCase(contentItemStore, apiClient, dispatcherProvider, application), clipboard.ClipboardUseCase(application), languageProvider,
            linkResolver, app.editor.middleware.NotificationMiddleware(entityNotificationUseCase, notificationUseCase), trackingManager,
            app.comments.ContentLoadUseCase(commentUseCase),
            contentRepository, databaseTaskHandler, apiTaskHandler, ownerLocalDataSource, dispatcherProvider,
        ))
        ContentDetailsFragmentFieldInjector.injectDateTimeFormatProvider(fragment, locale.DateTimeFormatProvider())
        ContentDetailsFragmentFieldInjector.injectLanguageProvider(fragment, languageProvider)
        // The token is read from credential at each call rather than once.
        ContentDetailsFragmentFieldInjector.injectSessionToken(fragment, session.SessionManager.Token { credential.getCell()?.token })
        // The page bundle holds the content languages string from resources.
        ContentDetailsFragmentFieldInjector.injectBundle2(fragment, app.account.PageBundle(application.getString(com.calvinor.android.R.string.content_languages)))
        ContentDetailsFragmentFieldInjector.injectContentDetailsHandler(fragment, handlers.ContentDetailsHandler(linkLauncher))
        fragment.pathEncoder = DataSourceRepositoryBinding.provideDataSourceRepository(appModule, credential)
        // Each fragment gets its own CommentActions and CommentLocalStore; commentStore and
        // contentItemStore inside them are the shared ones, as are the trackers and
        // languageProvider.
        fragment.commentActions = commentActions(comment.CommentLocalStore(commentUseCase))
    }

    override fun bind(fragment: com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment) {
        // The web-in-mobile page gets its loading text from resources.
        app.content2.WebViewBinding.setWebViewState(
            fragment, app.account.PageBundle(application.getString(com.calvinor.android.R.string.content_web_loading)),
        )
    }

    // The app directory: the organisation's directories and their entries.

    fun injectAppDirectoryActivity(activity: com.calvinor.android.features.app.directory.AppDirectoryActivity) {
        activity.languageProvider = languageProvider
    }

    // Micro-apps: an extension's micro-app on its own screen.

    fun injectMicroAppActivity(activity: com.calvinor.android.features.microapp.screen.MicroAppActivity) {
        // The micro-app screen shares the one renderer with the space screen.
        activity.microAppRenderer = microAppRenderer
        activity.featureManager = featuresManager
        activity.linkResolver = linkResolver
        activity.calviNorIntents = linkLauncher
    }

    // Learning: one item of the owner's enrollment in a learning journey.

    fun injectEnrollmentItemDetailsActivity(
        activity: com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity,
    ) {
        activity.calviNorIntents = linkLauncher
    }

    // Social advocacy: connecting a social network.

    internal val socialAdvocacyClient by lazy {
        // Talks to the backend with the authenticated OkHttp client and the shared converters and
        // call adapters.
        app.network.SocialAdvocacyClient(
            converters, callAdapters,
            endpointInterceptor, authenticatedHttpClient.client,
        )
    }

    fun injectSocialNetworkSignInFragment(
        fragment: com.calvinor.android.features.socialadvocacy.ui.signin.SocialNetworkSignInFragment,
    ) {
        fragment.trackingManager = trackingManager
        fragment.ownerUseCase = ownerUseCase
    }

    // The home feed on a screen of its own.

    override fun injectFeedActivity(activity: com.calvinor.android.features.community.ui.feed.FeedActivity) {
        app.feed.di.FeedActivityFieldInjector.injectMobileConfigurationUseCase(activity, mobileConfigurationUseCase)
    }

    // The explore page of the organisation's navigation.

    override fun injectExploreFragment(instance: com.calvinor.android.features.explore.ExploreFragment) {
        explore.inject.ExploreFragmentSetters.setAnalytics(instance, trackingManager)
        explore.inject.ExploreFragmentSetters.setEventBus(instance, languageProvider)
        explore.inject.ExploreFragmentSetters.setImageLoader(instance, pathHelper)
        explore.inject.ExploreFragmentSetters.setPreferences(instance, linkLauncher)
    }

    // The video gallery: the organisation's videos.

    fun injectVideoGalleryActivity(activity: com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity) {
        activity.mobileConfigurationUseCase = mobileConfigurationUseCase
    }

    // The organisation's mobile configuration of the app, loaded by the two configuration services.

    val mobileConfigurationUseCase by lazy {
        // The configuration is loaded through backendApi for this app's package name.
        mobileconfig.MobileConfigurationUseCase(backendApi, ownerLocalDataSource, dispatcherProvider, application.packageName)
    }

    /**
     * Wraps mobileConfigurationUseCase on the IO dispatcher; homeStore and its configuration
     * service share this one instance.
     */
    val coreMobileConfigurationUseCase by lazy { ui.state.CoreMobileConfigurationUseCase(mobileConfigurationUseCase, dispatcherProvider.io) }

    /** A home screen's store, one per screen. */
    fun homeStore() = app.middleware.AppStore(
        Executors.newSingleThreadExecutor(), kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob()),
        application.packageName, coreMobileConfigurationUseCase, mobileConfigurationUseCase,
        n10.MobileNavigationUseCase(application, backendApi, ownerLocalDataSource), ownerUseCase,
        trackingManager, highlightableFeatureUseCase,
    )

    /** The explore tab's highlighted features. */
    val highlightableFeatureUseCase by lazy { pn.HighlightableFeatureUseCase() }

    fun injectInitMobileConfigurationService(service: com.calvinor.android.features.base.InitMobileConfigurationService) {
        // Both configuration services get the same use case instances that homeStore uses.
        service.ownerLocalDataSource = ownerLocalDataSource
        service.mobileConfigurationUseCase = mobileConfigurationUseCase
    }

    fun injectInitCoreMobileConfigurationService(service: com.calvinor.android.features.base.InitCoreMobileConfigurationService) {
        service.ownerLocalDataSource = ownerLocalDataSource
        service.coreMobileConfigurationUseCase = coreMobileConfigurationUseCase
    }

    // Inviting a colleague: a one-time code of the signed-in person, as the app's link and its QR code.

    val deepLinkRepository: repository.DeepLinkRepository by lazy {
        // The repository behind the invite screen's deep link use case, built with apiClient, the
        // dispatchers and errorMonitor.
        app.deeplink.DeepLinkManager(application, apiClient, dispatcherProvider, errorMonitor)
    }

    /**
     * Created with the component; each create builds a new view model, with new use cases and its
     * own single-thread executor, for the given navigation store and invite mode.
     */
    val valReZaViewModelFactory = object : valreza.ValreZaViewModel.AssistedFactory {
        override fun create(navigationStore: navigation.NavigationStore, inviteMode: invitemode.InviteMode) = valreza.ValreZaViewModel(
            ownerUseCase, deeplink.DeepLinkUseCase(deepLinkRepository, ownerUseCase),
            invitecolleague.InviteColleagueUseCase(backendApi, ownerUseCase), qrcode.QrCodeUseCase(),
            clipboard.ClipboardUseCase(application), trackingManager, locale.DateTimeFormatProvider(),
            Executors.newSingleThreadExecutor(), navigationStore, inviteMode,
        )
    }

    // Spaces: a space's screen, its tabs and the micro-apps on them.

    /** Loads spaces and their tabs' items, and keeps the spaces loaded. */
    val spaceUseCase by lazy { usecase.SpaceUseCase(
        apiClient, ownerLocalDataSource, dispatcherProvider.io, app.space.repository.SpaceRepositoryImpl(database),
    ) }

    /** Runs the space screens' store actions, one at a time. */
    val spaceStoreExecutor by lazy { Executors.newSingleThreadExecutor() }

    val microAppRenderer by lazy { app.microapp.MicroAppRenderer(microapp.MicroApp()) }

    fun injectSpaceDetailsActivity(activity: com.calvinor.android.features.space.SpaceDetailsActivity) {
        // Sets the space screen's fields and its view model factories; each factory builds a new
        // view model per call, while spaceUseCase, spaceStoreExecutor and the event bus are
        // shared.
        activity.linkResolver = linkResolver
        activity.microAppRenderer = microAppRenderer
        activity.calviNorIntents = linkLauncher
        activity.spaceDetailsViewModelAssistedFactory = object : space.details.SpaceDetailsViewModel.AssistedFactory {
            // All space screens run their store actions on spaceStoreExecutor, one at a time
            // between them.
            override fun create(navigationStore: navigation.NavigationStore) = space.details.SpaceDetailsViewModel(
                spaceStoreExecutor, ownerUseCase, spaceUseCase, communityUseCase, linkResolver,
                appModule.provideOwnerUseCase(ownerLocalDataSource, instanceLocalDataSource, hostProvider), urlResolver,
                eventBus, trackingManager, navigationStore,
            )
        }
        // The block feed and document view models share spaceUseCase with the space view model, so
        // spaces loaded by one are kept for the others.
        activity.blockFeedViewModelAssistedFactory =
            app.block.BlockFeedViewModel.Factory { app.block.BlockFeedViewModel(it, spaceUseCase) }
        activity.pixelPerfectViewModelAssistedFactory =
            app.pixelperfect.PixelPerfectViewModel.Factory { app.pixelperfect.PixelPerfectViewModel(it) }
        activity.documentsViewModelFactory =
            app.documents.DocumentsViewModel.Factory { app.documents.DocumentsViewModel(it, spaceUseCase) }
        activity.languageProvider = languageProvider
        activity.pathEncoder = DataSourceRepositoryBinding.provideDataSourceRepository(appModule, credential)
    }

    // System broadcasts: a new version of the app installed, and the device's language changed.

    override fun injectApplicationUpdatedReceiver(applicationUpdatedReceiver: ApplicationUpdatedReceiver) {
        // Each broadcast asks the app module for its time tracker, work manager and work
        // repository.
        ApplicationUpdatedReceiverInjections.injectUpdateTracker(applicationUpdatedReceiver, TimeTrackerBinding.provideTimeTracker(appModule))
        ApplicationUpdatedReceiverInjections.injectPreferenceStore(
            applicationUpdatedReceiver, WorkRepositoryBinding.provideWorkRepository(appModule, WorkManagerBinding.provideWorkManager(appModule, application)),
        )
        ApplicationUpdatedReceiverInjections.injectRemoteConfig(applicationUpdatedReceiver, remoteConfig)
        ApplicationUpdatedReceiverInjections.injectDispatcher(applicationUpdatedReceiver, ownerLocalDataSource)
    }

    override fun injectLocaleChangedReceiver(localeChangedReceiver: LocaleChangedReceiver) {
        LocaleChangedReceiverInjections.injectLocaleTracker(localeChangedReceiver, languageProvider)
        LocaleChangedReceiverInjections.injectConfigStore(localeChangedReceiver, appConfig)
        LocaleChangedReceiverInjections.injectDispatcherLocale(localeChangedReceiver, ownerLocalDataSource)
        LocaleChangedReceiverInjections.injectLogger(localeChangedReceiver, notificationChannels)
    }

    // Writing a post: the post editor's language picker.

    fun injectSelectLanguageActivity(activity: com.calvinor.android.features.post.ui.save.SelectLanguageActivity) {
        activity.languageProvider = languageProvider
    }
    // Videos: the video page, its player and the trackers it reports to.

    /** The trackers, as one. */
    val trackingManager: analytics.TrackingManager by lazy {
        // Combines the trackers in this order; one gets backendApi through a lambda and the
        // internal one gets analyticsUseCase through a lazy, so building trackingManager builds
        // neither of those.
        TrackingManagerBinding.provideTrackingManager(
            appModule, analytics.FirebaseTrackingManager(), analytics.PendoTrackingManager(application, false, dispatcherProvider),
            internalAnalyticsTracker, analytics.CoveoTrackingManager({ backendApi }, scope), ownerLocalDataSource,
        )
    }

    /** The internal analytics' tracker, one of [trackingManager]'s. */
    val internalAnalyticsTracker by lazy { analytics.InternalAnalyticsTrackingManager(lazy { analyticsUseCase }) }

    /**
     * Uses backendApi and mediaRepository, and a new video compressor on the dispatchers.
     */
    val playVideoUseCase by lazy { usecase.PlayVideoUseCase(backendApi, ownerLocalDataSource, dispatcherProvider, app.video.VideoCompressor(dispatcherProvider, application), mediaRepository) }

    /** One player for the app, so a video in picture-in-picture keeps playing across pages. */
    val videoPlayerDataSource: playerdata.PlayerDataSource by lazy {
        // The ExoPlayer and the MediaSession tagged video are created on first use and kept for
        // the component's life.
        com.calvinor.android.features.video.data.PlayerDataSourceImpl(
            dispatcherProvider,
            androidx.media3.exoplayer.ExoPlayer.Builder(application).build(),
            android.media.session.MediaSession(application, "video"),
        )
    }

    fun injectVideoDetailsActivity(activity: com.calvinor.android.features.video.screen.details.VideoDetailsActivity) = Unit

    // Content widgets: a content page's list of links.

    fun injectWidgetLinkListActivity(activity: com.calvinor.android.features.contentlegacy.WidgetLinkListActivity) = Unit

    fun injectWidgetUserListActivity(activity: com.calvinor.android.features.contentlegacy.WidgetUserListActivity) = Unit

    fun injectWidgetUserListFragment(fragment: com.calvinor.android.features.contentlegacy.WidgetUserListFragment) {
        // Each widget user list fragment gets a new ItemLoadUseCase over the shared
        // contentItemStore.
        fragment.itemLoadUseCase = app.items.ItemLoadUseCase(apiClient, contentItemStore, dispatcherProvider)
    }

    fun injectWidgetLinkListFragment(fragment: com.calvinor.android.features.contentlegacy.WidgetLinkListFragment) {
        fragment.resolver = languageProvider
        fragment.imageLoader = imageLoader
        // The link list fragment gets the app's viewModelFactory, so its view models come from the
        // initializers above.
        fragment.viewModelFactory = viewModelFactory
        fragment.analytics = trackingManager
        fragment.navigator = linkLauncher
    }

    // Uploads: the files of a post's attachments go to the backend's media.

    val mediaRepository by lazy {
        // Uploads use a token refresh service built on httpClient with the cell and bearer
        // interceptors, next to apiClient and the content resolver.
        app.media.MediaRepository(
            dispatcherProvider, application.contentResolver, apiClient,
            app.network.NetworkModule2().createTokenRefreshService(httpClient, cellUrlInterceptor, bearerInterceptor),
            errorMonitor,
        )
    }

    /** Content pages, their widgets, likes and comments, kept in the app's content database. */
    val contentRepository by lazy {
        // Its cache gate is given 5 minutes, 300,000 ms, measured with SystemClock2.
        content2.ContentRepositoryImpl(
            ownerLocalDataSource, apiClient, application.contentResolver, application,
            sync.CacheGate(app.core.SystemClock2(), java.util.concurrent.TimeUnit.MINUTES.toMillis(5)), localizedDocumentUploader,
            null, null, DataSourceRepositoryBinding.provideDataSourceRepository(appModule, credential), languageProvider,
            app.media.LinkResolverImpl(apiClient), tracking.AnalyticsTracker(), app.core.SystemClock2(),
            app.media.PathDecoderImpl(credential), appModule.provideNetworkRepository(credential),
        )
    }

    /**
     * Uploads documents through mediaRepository; the content repository and the post editor's file
     * use case share it.
     */
    val localizedDocumentUploader by lazy { app.media.LocalizedDocumentUploader(application, mediaRepository) }

    /** The post editor's view model, with the editor's store that it hands its events to. */
    fun savePostViewModel(): viewmodel.SavePostViewModel {
        // clock, fileUseCase and userDirectory are made once per view model and shared by every
        // store its lambda builds.
        val clock = app.core.SystemClock2()
        val fileUseCase = app.upload.FileUseCase(localizedDocumentUploader)
        val userDirectory = userdirectory.UserDirectoryUseCase(apiClient)
        // The view model passes in the scope that the store's middlewares launch their coroutines
        // in.
        return viewmodel.SavePostViewModel { scope ->
            // Nothing implements MediaProcessor yet; ImageMiddleware, the scheduler's one user, doesn't call it.
            // Each action runs on the thread that dispatches it, so the form follows each keystroke at once.
            app.community.post.SavePostStore(
                communityUseCase, instances.InstanceUseCase(), postUseCase, fileUseCase, app.upload.UploadScheduler(null, apiTaskHandler),
                linkScheduler, userDirectory, playVideoUseCase, eventBus, trackingManager, languageProvider, clock,
                application.contentResolver, errorMonitor, scope, java.util.concurrent.Executor(Runnable::run),
            )
        }
    }

    /** Looks up a link's preview on the backend, for the post editor. */
    val linkScheduler by lazy {
        // Lookups run on apiTaskHandler, so they queue behind other backend use cases on that
        // single thread.
        app.upload.LinkScheduler(
            app.media.LinkResolverImpl(apiClient), OwnerCacheRepositoryBinding.provideOwnerCacheRepository(appModule, credential),
            NetworkRepositoryBinding.provideNetworkRepository(appModule, credential), apiTaskHandler,
        )
    }

    // Chat: the client the chat screens talk to, through the screen contracts, and the search of
    // one's conversations.

    private val screenModule = accessors.ScreenModule()

    val chatClient: app.screen.contract.ScreenViewModel by lazy {
        // The chat client is built through the screen module's accessors from the chat provider
        // and a profile image URL builder over credential.
        accessors.ScreenViewModelAccessor.get(
            screenModule,
            app.chat.ChatClientImpl(
                accessors.ScreenDependenciesAccessor.get(screenModule, chatServiceProvider),
                accessors.StringTransformerAccessor.get(screenModule, app.chat.ProfileImageUrlBuilder(credential)),
            ),
        )
    }

    fun injectSearchChannelActivity(activity: com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity) = Unit

    fun injectChatSelectMemberActivity(activity: com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity) = Unit

    // Notifications: marking one read on the backend, in the notification centre's store and in the
    // system notifications.

    val notificationRemoteDataSource by lazy { notification.usecase.NotificationRemoteDataSource(backendApi) }

    val notificationLocalDataSource by lazy { notification.usecase.NotificationLocalDataSource() }

    /** The notifications stored on the device: their ids, unread markers and the unread count. */
    val notificationDataSource: notification.usecase.NotificationDataSource by lazy {
        // Stored notifications live in appDatabase and are written through their own single-thread
        // scheduler.
        app.notification.NotificationRepository(appDatabase, app.network.NetworkTaskScheduler(Executors.newSingleThreadExecutor()))
    }

    val notificationCenterLocalDataSource by lazy {
        notification.usecase.NotificationCenterLocalDataSource(notificationDataSource)
    }

    val systemNotificationUseCase by lazy { notification.usecase.SystemNotificationUseCase(notificationUseCase) }

    /** Marks read the notifications of the item a page opens. */
    val entityNotificationUseCase by lazy {
        // Each request gets a new MarkEntityNotificationsReadUseCase over the same remote, local
        // and centre data sources and system notifications.
        notification.usecase.EntityNotificationUseCase(apiTaskHandler, ownerLocalDataSource, notificationUseCase, notificationLocalDataSource, notificationDataSource) { request ->
            notification.usecase.MarkEntityNotificationsReadUseCase(
                request, ownerLocalDataSource, notificationRemoteDataSource, notificationLocalDataSource,
                notificationCenterLocalDataSource, systemNotificationUseCase,
            )
        }
    }

    fun injectNotificationCenterActivity(
        activity: com.calvinor.android.features.notification.ui.center.NotificationCenterActivity,
    ) {
        activity.useCaseHandler = apiTaskHandler
        // The screen gets a function that builds a new MarkNotificationReadUseCase for each
        // notification id, over the shared data sources.
        activity.markNotificationRead = { notificationId ->
            notification.usecase.MarkNotificationReadUseCase(
                notification.usecase.MarkNotificationReadUseCase.RequestValues(notificationId),
                ownerLocalDataSource, notificationRemoteDataSource, notificationLocalDataSource,
                notificationCenterLocalDataSource, systemNotificationUseCase,
            )
        }
    }

    fun injectNotificationListFragment(fragment: com.calvinor.android.features.notification.ui.center.NotificationListFragment) {
        // Each list fragment gets a new store with its own single-thread executor.
        fragment.store = app.notifications.NotificationStore(Executors.newSingleThreadExecutor(), trackingManager, notificationUseCase)
        fragment.languageProvider = languageProvider
        fragment.markdown = markdown.MarkdownRenderer()
        fragment.dateTimeFormatProvider = locale.DateTimeFormatProvider()
        fragment.timeProvider = app.core.SystemClock2()
        fragment.imageLoader = imageLoader
    }

    // The post page: one post on its own, its likes and comments.

    /** The posts loaded so far, which their screens follow. */
    val postUseCase by lazy { post.PostUseCase(backendApi, dispatcherProvider.io, apiClient) }

    /**
     * One event bus for the app: post pages, the space screen, the vote and delete use cases and
     * the push service all get this instance.
     */
    val eventBus by lazy { eventbus.EventBus() }

    /** Runs the post pages' store actions, one at a time. */
    val postStoreExecutor by lazy { Executors.newSingleThreadExecutor() }

    /** Makes the post page's view model for the post it is opened for. */
    val postDetailsViewModelFactory = object : com.calvinor.android.features.post.ui.details.PostDetailsViewModel.AssistedFactory {
        // Each post page gets new use case wrappers around the shared postUseCase, spaceUseCase,
        // commentUseCase and eventBus, and all post pages run their actions on the shared
        // postStoreExecutor.
        override fun create(args: postdetails.PostDetailsArguments) = com.calvinor.android.features.post.ui.details.PostDetailsViewModel(
            postStoreExecutor, ownerUseCase, postUseCase, spaceUseCase,
            postusecase.GetPostDetail(postUseCase), postusecase.LoadPost(postUseCase), postusecase.DeletePost(postUseCase, eventBus),
            postusecase.MarkAnsweredPostLocally(postUseCase), postusecase.PinPost(spaceUseCase, postUseCase), postusecase.VoteOnPost(postUseCase, eventBus),
            commentUseCase, clipboard.ClipboardUseCase(application),
            notificationUseCase, event.EventUseCase(backendApi, ownerLocalDataSource), coreevent.CoreEventUseCase(backendApi, ownerLocalDataSource, dispatcherProvider.io),
            saveditem.SavedItemUseCase(savedItemRepository, ownerLocalDataSource), media.FileUseCase(mediaRepository), translation.Translate(app.translation.data.TranslationRepository(app.translation.data.TranslationRemoteSource(apiClient, ownerLocalDataSource))),
            eventBus, hostProvider, linkResolver, languageProvider,
            appModule.provideDataSourceRepository(credential), trackingManager, markdown.MarkdownRenderer(),
            locale.DateTimeFormatProvider(), datetime.DateTimeFormatter(), appModule.provideNetworkRepository(credential),
            urlResolver, documentBuilder, featuresManager, reaction.GetAvailableReactions(), addReactionUseCase,
            commentActions(comment.CommentLocalStore(commentUseCase)), args,
        )
    }

    // The media picker: its fragments share MediaPickerViewModel, made by viewModelFactory.

    fun injectMediaPickerActivity(activity: com.calvinor.android.features.attachment.MediaPickerActivity) = Unit

    // The details of a report about a post or a comment; it has no fields to inject.

    fun injectReportDetailsActivity(activity: com.calvinor.android.features.report.ui.details.ReportDetailsActivity) = Unit

    // The post page and the post editor.

    fun injectPostDetailsActivity(activity: com.calvinor.android.features.post.ui.details.PostDetailsActivity) {
        activity.assistedFactory = postDetailsViewModelFactory; activity.calviNorIntents = linkLauncher
        activity.markdown = markdown.MarkdownRenderer(); activity.languageProvider = languageProvider
        activity.dateTimeFormatProvider = locale.DateTimeFormatProvider(); activity.imageLoader = imageLoader
        activity.timeProvider = app.core.SystemClock2(); activity.userImageUrlBuilder = app.userimage.UserImageUrlBuilderImpl(credential)
    }

    /**
     * Nothing is set on the editor activity; its fragment gets its fields in
     * injectSavePostFragment.
     */
    fun injectSavePostActivity(activity: com.calvinor.android.features.post.ui.save.SavePostActivity) = Unit

    fun injectSavePostFragment(fragment: com.calvinor.android.features.post.ui.save.SavePostFragment) {
        fragment.languageProvider = languageProvider; fragment.dateTimeFormatProvider = locale.DateTimeFormatProvider()
        fragment.imageLoader = imageLoader; fragment.timeProvider = app.core.SystemClock2(); fragment.calviNorIntents = linkLauncher
    }

    // The home feed: its stream, cached in the content database, and the reactions left from it.

    val feedStoreExecutor by lazy { Executors.newSingleThreadExecutor() }

    /**
     * The feed's stream is cached in the content database through DatabaseStreamStore and loaded
     * through backendApi.
     */
    val feedUseCase by lazy { feeddata.FeedUseCase(backendApi, app.stream.DatabaseStreamStore(database), dispatcherProvider.io) }

    /**
     * Reactions go through backendApi and postUseCase on the IO dispatcher.
     */
    val addReactionUseCase by lazy { reactions.AddReactionUseCase(backendApi, postUseCase, dispatcherProvider.io) }

    /** The comments of posts and articles, one for all pages, so that each page follows what another changed. */
    val commentUseCase by lazy { comment.CommentUseCase(backendApi, dispatcherProvider.io, ownerLocalDataSource) }

    override fun injectFeedFragment(fragment: FeedFragment) {
        // Each feed fragment gets a new clock, formatters and path encoder, and the shared
        // resolvers, image loader and use cases.
        FeedFragmentFieldInjector.injectUrlResolver(fragment, urlResolver)
        FeedFragmentFieldInjector.injectImageLoader(fragment, imageLoader)
        FeedFragmentFieldInjector.injectClock(fragment, app.core.SystemClock2())
        FeedFragmentFieldInjector.injectLinkLauncher(fragment, linkLauncher)
        FeedFragmentFieldInjector.injectOwnerUseCase(fragment, ownerUseCase)
        FeedFragmentFieldInjector.injectPathEncoder(fragment, DataSourceRepositoryBinding.provideDataSourceRepository(appModule, credential))
        FeedFragmentFieldInjector.injectDateTimeFormatProvider(fragment, locale.DateTimeFormatProvider())
        FeedFragmentFieldInjector.injectDateTimeFormatter(fragment, datetime.DateTimeFormatter())
        FeedFragmentFieldInjector.injectVideoThumbnailUrlBuilder(fragment, appModule.provideNetworkRepository(credential))
        FeedFragmentFieldInjector.injectMarkdownRenderer(fragment, markdown.MarkdownRenderer())
        FeedFragmentFieldInjector.injectLanguageProvider(fragment, languageProvider)
        FeedFragmentFieldInjector.injectDocumentBuilder(fragment, documentBuilder)
    }
}

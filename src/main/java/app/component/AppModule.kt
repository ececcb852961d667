/*
 * Builds the app's services from their collaborators. Each provide method takes already-built
 * dependencies and returns one concrete implementation typed as an interface, so callers see only
 * the interface. The class holds no state, and every method calls a constructor on each call, so
 * each call yields a new object; provideWorkManager instead returns WorkManager's shared instance.
 * Outputs feed inputs: the WorkManager goes into the work repository and the scheduler, and the
 * InstanceLocalDataSource and HostProvider go into most of the URL, path and name helpers, so
 * those must be built first.
 */
package app.component

import android.content.ContentResolver
import android.content.Context
import app.account.AccountScreen
import app.account.Listener
import app.account.ScreenModel
import app.auth.WorkRepositoryImpl
import app.core.Clock
import app.media.CacheRepositoryImpl
import app.media.InstanceRepositoryImpl
import app.media.PathDecoderImpl
import app.media.PathHelperImpl
import app.media.PermalinkBuilder
import app.media.TokenProviderImpl
import app.media.UploadSenderImpl
import app.media.UrlBuilderImpl
import app.media.DocumentBuilderImpl
import app.media.NameProviderImpl
import app.media.NameSanitizerImpl
import app.network.ApiClient
import app.network.HostProvider
import app.result.UserImageUrlBuilder
import app.upload.DocumentBuilder
import app.upload.NameEncoder
import app.upload.NameProvider
import app.upload.NameSanitizer
import app.upload.PathDecoder
import app.upload.PathEncoder
import app.upload.PathHelper
import app.upload.TokenProvider
import app.upload.UploadSender
import app.upload.UrlBuilder
import app.upload.UrlResolver
import app.video.ThumbnailUrlBuilder
import analytics.CoveoTrackingManager
import analytics.FirebaseTrackingManager
import analytics.InternalAnalyticsTrackingManager
import analytics.PendoTrackingManager
import analytics.TrackingManager
import analytics.CompositeTracker
import app.userimage.UserImageUrlBuilderImpl
import app.datasource.InstanceLocalDataSourceImpl
import app.datasource.InstanceRemoteDataSourceImpl
import app.datasource.WorkSchedulerImpl
import app.instance.InstanceLocalDataSource
import app.instance.InstanceRemoteDataSource
import app.instance.WorkScheduler
import app.refresh.RefreshResolver
import app.requestevent.RequestEventRepository
import app.language.PreferredLanguageLocalDataSource
import app.timetracking.TimeTracker
import app.timetracking.TimeTrackerImpl
import app.host.HostClient
import app.host.HostClientImpl
import app.database.queries.AppDatabase
import app.core.DispatcherProvider
import language.LanguageProvider
import app.locale.LanguageProviderImpl
import app.locale.LocaleProvider
import app.locale.LocaleProviderImpl
import video.VideoThumbnailUrlBuilder
import app.remoteconfig.RemoteConfigSource
import app.firebaseconfig.FirebaseRemoteConfigSource
import androidx.work.WorkManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.collections.listOf

class AppModule {

    /**
     * WorkManager.getInstance returns the process-wide WorkManager, so repeated calls hand back
     * the same instance rather than a new queue.
     */
    fun provideWorkManager(
        context: Context
    ): WorkManager {
        return WorkManager.getInstance(context)
    }

    /**
     * Wraps the WorkManager in WorkRepositoryImpl and returns it as a Listener;
     * provideWorkScheduler takes the same WorkManager type, so both can share one WorkManager.
     */
    fun provideWorkRepository(workManager: WorkManager): Listener {
        return WorkRepositoryImpl(workManager)
    }

    /**
     * FirebaseRemoteConfig.getInstance gives the default shared Remote Config, so every new
     * FirebaseRemoteConfigSource wraps the same underlying config.
     */
    fun provideRemoteConfig(): RemoteConfigSource {
        return FirebaseRemoteConfigSource(FirebaseRemoteConfig.getInstance())
    }

    /**
     * The InstanceLocalDataSource built here from a DispatcherProvider and the AppDatabase is an
     * input to eight of the providers below.
     */
    fun provideInstanceLocalDataSource(
        dispatcherProvider: DispatcherProvider,
        database: AppDatabase
    ): InstanceLocalDataSource {
        return InstanceLocalDataSourceImpl(
            dispatcherProvider,
            database
        )
    }

    /**
     * The arguments go to InstanceRemoteDataSourceImpl by position in this order, so any change to
     * that constructor's parameter order must be matched here.
     */
    fun provideInstanceRemoteDataSource(
        context: Context,
        calviNorClient: ApiClient,
        resolver: ContentResolver,
        refreshResolver: RefreshResolver,
        requestEventRepository: RequestEventRepository,
        timeProvider: Clock
    ): InstanceRemoteDataSource {
        return InstanceRemoteDataSourceImpl(
            context,
            calviNorClient,
            resolver,
            refreshResolver,
            requestEventRepository,
            timeProvider
        )
    }

    fun provideWorkScheduler(
        workManager: WorkManager
    ): WorkScheduler {
        return WorkSchedulerImpl(workManager)
    }

    /**
     * First of five providers built only from an InstanceLocalDataSource and a HostProvider. Each
     * returns a different implementation; this one returns InstanceRepositoryImpl as a
     * UrlResolver.
     */
    fun provideInstanceRepository(
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): UrlResolver {
        return InstanceRepositoryImpl(
            instanceLocalDataSource,
            hostProvider
        )
    }

    fun provideInstanceStateRepository(
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): PathHelper {
        return PathHelperImpl(instanceLocalDataSource, hostProvider)
    }

    fun provideInstanceSettingsRepository(
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): NameProvider {
        return NameProviderImpl(instanceLocalDataSource, hostProvider)
    }

    fun provideInstanceSyncRepository(
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): DocumentBuilder {
        return DocumentBuilderImpl(
            instanceLocalDataSource,
            hostProvider
        )
    }

    /**
     * Adds the AccountScreen to the instance and host inputs. provideOwnerInstanceRepository and
     * provideOwnerUseCase take the same three arguments in the same order.
     */
    fun provideOwnerRepository(
        ownerLocalDataSource: AccountScreen,
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): NameSanitizer {
        return NameSanitizerImpl(
            ownerLocalDataSource,
            instanceLocalDataSource,
            hostProvider
        )
    }

    /**
     * Combines the AccountScreen, the preferred-language data source and a LocaleProvider, which
     * provideLocaleProvider can supply.
     */
    fun provideLanguageRepository(
        ownerLocalDataSource: AccountScreen,
        preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
        localeProvider: LocaleProvider
    ): LanguageProvider {
        return LanguageProviderImpl(
            ownerLocalDataSource,
            preferredLanguageLocalDataSource,
            localeProvider
        )
    }

    /**
     * First of four providers that each wrap the same ScreenModel type in a different decoder or
     * URL builder.
     */
    fun provideOwnerCacheRepository(
        dataSource: ScreenModel
    ): PathDecoder {
        return PathDecoderImpl(dataSource)
    }

    fun provideDataSourceRepository(
        dataSource: ScreenModel
    ): PathEncoder {
        return PermalinkBuilder(dataSource)
    }

    fun provideNetworkRepository(
        dataSource: ScreenModel
    ): VideoThumbnailUrlBuilder {
        return ThumbnailUrlBuilder(dataSource)
    }

    /**
     * Needs no inputs, so each call creates a fresh CacheRepositoryImpl and nothing is shared
     * between results.
     */
    fun provideCacheRepository(): NameEncoder {
        return CacheRepositoryImpl()
    }

    fun provideConnectionRepository(
        dataSource: ScreenModel
    ): UserImageUrlBuilder {
        return UserImageUrlBuilderImpl(dataSource)
    }

    fun provideOwnerInstanceRepository(
        ownerLocalDataSource: AccountScreen,
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): UrlBuilder {
        return UrlBuilderImpl(
            ownerLocalDataSource,
            instanceLocalDataSource,
            hostProvider
        )
    }

    fun provideInstanceUseCase(
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): TokenProvider {
        return TokenProviderImpl(
            instanceLocalDataSource,
            hostProvider
        )
    }

    fun provideOwnerUseCase(
        ownerLocalDataSource: AccountScreen,
        instanceLocalDataSource: InstanceLocalDataSource,
        hostProvider: HostProvider
    ): UploadSender {
        return UploadSenderImpl(
            ownerLocalDataSource,
            instanceLocalDataSource,
            hostProvider
        )
    }

    /**
     * Takes no inputs, so each call starts a new TimeTrackerImpl.
     */
    fun provideTimeTracker(): TimeTracker = TimeTrackerImpl()

    /**
     * The four analytics trackers are put into one list in the order Firebase, Pendo, internal
     * analytics, Coveo. That list goes to CompositeTracker together with the AccountScreen, so
     * callers receive one TrackingManager that wraps all four.
     */
    fun provideTrackingManager(
        firebaseTrackingManager: FirebaseTrackingManager,
        pendoTrackingManager: PendoTrackingManager,
        lumAnalyticsTrackingManager: InternalAnalyticsTrackingManager,
        coveoTrackingManager: CoveoTrackingManager,
        ownerLocalDataSource: AccountScreen
    ): TrackingManager = CompositeTracker(
        ownerLocalDataSource,
        listOf(firebaseTrackingManager, pendoTrackingManager, lumAnalyticsTrackingManager, coveoTrackingManager)
    )

    /**
     * Builds HostClientImpl from the HostProvider alone.
     */
    fun provideHostClient(
        hostProvider: HostProvider
    ): HostClient {
        return HostClientImpl(hostProvider)
    }

    fun provideLocaleProvider(): LocaleProvider {
        return LocaleProviderImpl()
    }

}

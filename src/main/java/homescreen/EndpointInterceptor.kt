package homescreen

import android.Manifest
import android.app.Application
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.account.model.OwnerConfig
import app.middleware.AppStore
import app.core.DispatcherProvider
import app.network.BackendApi
import com.calvinor.android.features.home.ScreenState
import entries.Entry
import feed.FeedModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.CommunityListMode
import kotlinx.coroutines.withContext
import permissions.PermissionEvent
import redux.LoadState
import search.LearningType
import search.SearchEvent
import sharing.SharedData
import zs.AppState
import zs.FeatureAction

/**
 * The home screen's view model: loads the organisation's navigation and its mobile configuration
 * through the home store, and the unread notification count, for the signed-in owner, and turns the
 * screen's events into its state.
 */
class EndpointInterceptor(
    application: Application,
    private val owners: AccountScreen,
    private val backendApi: BackendApi,
    private val dispatchers: DispatcherProvider,
    private val store: AppStore,
) : AndroidViewModel(application) {

    private val mutableState = MutableLiveData<ScreenState>(ScreenState.Loading)
    val state: LiveData<ScreenState> = mutableState

    // The tabs' state, kept while a second level page or the community list is shown
    private var content: ScreenState.Content? = null

    // A link that came before the tabs were loaded
    private var pendingLink: String? = null

    private var permission: LearningType = LearningType.None

    // The owner whose load runs in the store, and the store's state when it was asked for
    private var loadingFor: OwnerConfig? = null
    private var staleState: AppState? = null
    private val storeObserver = Observer<AppState> { onStoreState(it) }

    init {
        store.liveState.observeForever(storeObserver)
    }

    fun post(event: SearchEvent) {
        when (event) {
            SearchEvent.Load -> load()
            SearchEvent.Started -> refreshUnreadCount()
            is SearchEvent.ItemClicked -> content?.let { show(it.copy(selectedTab = event.item.entry)) }
            is SearchEvent.DeepLink -> if (content == null) pendingLink = event.url else openLink(event.url)
            // Content shared with the app is posted in a community the person picks; with no one
            // signed in, the screen closes as Load left it.
            is SearchEvent.Share -> if (owners.state != null) mutableState.value = ScreenState.Community(
                isOpen = true, communityId = null, mode = CommunityListMode.Writable(emptyList()),
                sharedData = SharedData(event.type, event.subject, event.text, event.uris),
            )
            is SearchEvent.OpenSection ->
                mutableState.value = ScreenState.SecondLevel(event.section, event.title, event.icon, loading = false)
            // The community list has been opened: the tabs show again behind it.
            SearchEvent.OpenCommunity -> if (mutableState.value !is ScreenState.Content) content?.let { show(it) }
            // Answered after HomeActivity has read the state that Back left, so a second level steps back first.
            SearchEvent.Back -> viewModelScope.launch(Dispatchers.Main) {
                if (mutableState.value !is ScreenState.Content) content?.let { show(it) }
            }
            // HomeActivity opens these screens itself (its states hold none of them) and refreshes the
            // unread count on Started; the tabs stay as they are, and a pause stops nothing here.
            SearchEvent.Paused,
            SearchEvent.OpenNotifications,
            SearchEvent.OpenInfo,
            SearchEvent.OpenSearch -> Unit
        }
    }

    fun onPermissionEvent(event: PermissionEvent) {
        permission = when (event) {
            PermissionEvent.Opened -> if (needsNotificationPermission()) {
                LearningType.Request(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                LearningType.None
            }
            // Asked once: the sheet isn't shown again.
            is PermissionEvent.Requested,
            is PermissionEvent.Denied -> LearningType.None
        }
        content?.let { show(it) }
    }

    private fun needsNotificationPermission() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    private fun show(content: ScreenState.Content) {
        val shown = content.copy(permission = permission)
        this.content = shown
        mutableState.value = shown
    }

    private fun load() {
        val owner = owners.state
        if (owner == null) {
            mutableState.value = ScreenState.Hidden
            return
        }
        mutableState.value = ScreenState.Loading
        loadingFor = owner
        staleState = store.state
        store.dispatch(FeatureAction.Load)
    }

    /**
     * The store's state after a load was asked for: the navigation failed, or it and the
     * configuration are in. The state the store had when asked is passed over.
     */
    private fun onStoreState(state: AppState) {
        val owner = loadingFor ?: return
        if (state === staleState) return
        when (val navigation = state.navigationState) {
            is LoadState.Error -> {
                loadingFor = null
                content = null
                mutableState.value = ScreenState.Failed(navigation.error)
            }
            LoadState.Success -> if (state.dataState != LoadState.Loading) {
                loadingFor = null
                show(owner, state)
            }
            else -> Unit
        }
    }

    private fun show(owner: OwnerConfig, state: AppState) {
        val homeTab = state.mobileConfigurations[HOME_TAB]
        val tabs: List<Entry> = state.navigation.map {
            Entry.Link(it.id, it.title, FeedModule.from(it.id, it.title, it.url))
        }
        viewModelScope.launch {
            val count = withContext(dispatchers.io) { unreadCount() }
            show(
                ScreenState.Content(
                    tabs = tabs,
                    selectedTab = tabs.firstOrNull { it is Entry.Link && it.target.isTab(homeTab) } ?: tabs.firstOrNull(),
                    owner = owner,
                    logoUrl = owner.tenant.customization?.logoUrl,
                    unreadCount = count,
                    showSearch = true,
                    loading = false,
                    permission = permission,
                )
            )
            pendingLink?.let { pendingLink = null; openLink(it) }
        }
    }

    override fun onCleared() {
        store.liveState.removeObserver(storeObserver)
    }

    private fun refreshUnreadCount() {
        if (content == null) return
        viewModelScope.launch {
            val count = withContext(dispatchers.io) { unreadCount() }
            content?.let { if (it.unreadCount != count) show(it.copy(unreadCount = count)) }
        }
    }

    private fun unreadCount(): Int = backendApi.countUnreadNotifications(true).execute().value?.count ?: 0

    /**
     * A link to the communities opens the community list, on the community it names if any; a
     * link to a tab's page selects that tab.
     */
    private fun openLink(url: String) {
        val current = content ?: return
        val path = Uri.parse(url).pathSegments
        if (path.firstOrNull() == COMMUNITIES) {
            mutableState.value = ScreenState.Community(isOpen = true, communityId = path.getOrNull(1))
            return
        }
        val tab = current.tabs.firstOrNull { it is Entry.Link && Uri.parse(it.target.page.url).pathSegments == path }
        if (tab != null) show(current.copy(selectedTab = tab))
    }

    /** Whether this module is the tab that the configuration's homeTab names. */
    private fun FeedModule.isTab(homeTab: String?) = when (this) {
        is FeedModule.Feed -> homeTab == FEED
        is FeedModule.Directory -> false
        is FeedModule.Video -> homeTab == VIDEOS
        is FeedModule.Area -> area == homeTab
    }

    private companion object {
        const val HOME_TAB = "homeTab"
        const val FEED = "feed"
        const val VIDEOS = "videos"
        const val COMMUNITIES = "communities"
    }
}

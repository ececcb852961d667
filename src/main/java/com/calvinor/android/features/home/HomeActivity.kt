/*
 * Hosts the home screen: onMAMCreate wires the toolbars, badge, logo loader, empty view and tab
 * host, posts Load plus any deep link or share data to homeViewModel, then renders every
 * ScreenState it emits. render skips a state equal to currentState, sets the views for the new
 * case, and lets handleSideEffects decide whether the activity listens to sharedViewModel's route
 * state. That listener feeds reduceState, which opens a directories section when the route moves
 * from Directories to Page. Menu clicks, back presses and lifecycle callbacks are reported to
 * homeViewModel as SearchEvents, and currentState is read again by handleBackPress and onStart.
 */
package com.calvinor.android.features.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import badge.BadgeHelper
import badge.NotificationBadge
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import model.CommunityListMode
import com.calvinor.android.features.info.AdditionalInfoActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.features.permission.ui.PermissionBottomSheetFragment
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.widget.EmptyView
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisible
import common.ErrorReporter
import language.LanguageProvider
import common.Streams
import app.account.model.OwnerConfig
import core.CustomerLogoLoader
import com.calvinor.android.R
import dagger.hilt.android.AndroidEntryPoint
import entries.Entry
import feed.FeedModule
import feed.FeedType
import homescreen.EndpointInterceptor
import homescreen.HomeItem
import homescreen.PlayVideoAttachment
import imaging.Rx
import javax.inject.Inject
import app.upload.PathHelper
import locator.ServiceLocator
import coil.transform.CircleCropTransformation
import origin.Origin
import permissions.PermissionEvent
import routing.HomeState
import routing.PageTitle
import routing.RouteAction
import routing.RouteState
import search.LearningType
import search.SearchEvent
import app.search.SearchIcon
import shared.SharedViewModel
import errors.toDisplayMessage
import core.Colors

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {

    /**
     * Resolves page titles in reduceState and is handed to tabHelper.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Used only by being passed into tabHelper.
     */
    @Inject
    lateinit var learningWebLinkUrlBuilder: PathHelper

    /**
     * Shared by the avatar request in bindMenuAvatar and by customerLogoLoader.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    // Last rendered screen state
    private var currentState: ScreenState? = null

    // Defines the last route state of the HomeState
    private var lastRouteState: RouteState? = null

    // Holds information about tabs
    private lateinit var tabHelper: PlayVideoAttachment

    // Badge shown on the notification menu item
    private lateinit var notificationBadge: NotificationBadge

    // Loads the logo
    private lateinit var customerLogoLoader: CustomerLogoLoader

    // View showing the customer logo
    private lateinit var customerLogoView: ImageView

    /**
     * Main toolbar, shown for Failed, Hidden and Content and hidden for Loading and SecondLevel.
     */
    private lateinit var toolbar: CalviNorToolbar

    /**
     * Shown only for SecondLevel; its navigation button goes through the activity's back handling.
     */
    private lateinit var secondLevelToolbar: CalviNorToolbar

    /**
     * Receives every SearchEvent and permission event; its state drives render.
     */
    private val homeViewModel: EndpointInterceptor by viewModels()

    /**
     * Holds the route state that is observed only while handleSideEffects allows it.
     */
    private val sharedViewModel: SharedViewModel by viewModels()

    /**
     * Coil transformation that crops the toolbar avatar into a circle.
     */
    private val stateMapper = CircleCropTransformation()

    /**
     * Stored once so observe and removeObserver get the same instance; a fresh lambda on each call
     * could never be removed.
     */
    private val stateListener: (HomeState) -> Unit = { state -> reduceState(state) }

    companion object {

        /**
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity in the
         * task.
         */
        fun createIntent( context: Context ): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * Acts only on a change of route; only the move from Directories to Page posts
         * OpenSection. Title comes from a Custom title, else the page content title resolved by
         * languageProvider, else "". Example: Directories then Page with Custom "Docs" posts
         * OpenSection(APP_DIRECTORIES, UP, "Docs"); receiving the same Page again posts nothing.
         */
        private fun HomeActivity.reduceState(state: HomeState){
            val oldRoute = lastRouteState
            val newRoute = state.routeState

            if ( newRoute != oldRoute ) {
                if ((newRoute is RouteState.Page && oldRoute is RouteState.Directories)) {
                    val viewModel = homeViewModel
                    val title = ( state.title as? PageTitle.Custom )?.text
                        ?: newRoute.content?.title?.resolve(languageProvider) ?: ""
                    viewModel.post(SearchEvent.OpenSection(FeedType.APP_DIRECTORIES, SearchIcon.UP, title))
                }
                // Recorded for every change, so the next comparison uses the latest route.
                lastRouteState = newRoute
            }
        }

        private fun HomeActivity.onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {

            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Each known item posts its event before starting its screen and returns true; unknown ids
         * return false, leaving the item unconsumed.
         */
        private fun HomeActivity.onMenuItemSelected(item: MenuItem): Boolean {

            when (item.itemId) {

                R.id.menu_notification -> {

                    homeViewModel.post(SearchEvent.OpenNotifications)
                    startActivity(NotificationCenterActivity.createIntent(this))
                    return true
                }

                R.id.menu_info -> {

                    homeViewModel.post(SearchEvent.OpenInfo)
                    startActivity(AdditionalInfoActivity.createIntent(this))
                    return true
                }

                R.id.menu_search -> {

                    homeViewModel.post(SearchEvent.OpenSearch)
                    startActivity(SearchActivity.createIntent(this))
                    return true
                }
                else -> Unit
            }

            return false
        }

        private fun HomeActivity.onNavigationClick(v: View) = onBackPressed()

        /**
         * Retry from the Failed empty view reposts the same Load event used at creation.
         */
        private fun HomeActivity.onEmptyActionClick(v: View) {
            homeViewModel.post(SearchEvent.Load)
        }

        private fun HomeActivity.onItemClicked(item: HomeItem) {
            homeViewModel.post(SearchEvent.ItemClicked(item))
        }

        /**
         * Runs for every emission of homeViewModel.state, using views captured in onMAMCreate.
         */
        private fun HomeActivity.render(
            bottomNavigationView: BottomNavigationView,
            container: View,
            emptyView: EmptyView,
            state: ScreenState
        ) {
            // A state equal to the last one is ignored completely, including side effects and tab
            // updates.
            if (state != currentState) {
                when (state) {
                    ScreenState.Loading -> {
                        bottomNavigationView.visibility = View.GONE
                        container.setVisible(false)
                        toolbar.setVisible(false)
                        secondLevelToolbar.setVisible(false)
                        emptyView.setVisible(false)
                        // Tabs are cleared so a later Content state rebuilds them.
                        tabHelper.reset()
                        // With defaults: default title, no logo URL, badge detached and search
                        // item hidden.
                        updateToolbar()
                    }

                    is ScreenState.Failed -> {
                        bottomNavigationView.visibility = View.GONE
                        container.setVisible(false)
                        toolbar.setVisible(true)
                        secondLevelToolbar.setVisible(false)
                        emptyView.setVisible(true)
                        emptyView.setTitle(state.message.toDisplayMessage(this))
                        tabHelper.reset()
                        updateToolbar()
                    }

                    // Hidden closes the screen; the isFinishing check avoids calling finish once
                    // finishing has begun.
                    ScreenState.Hidden -> {
                        bottomNavigationView.visibility = View.VISIBLE
                        toolbar.setVisible(true)
                        secondLevelToolbar.setVisible(false)
                        emptyView.setVisible(false)
                        tabHelper.reset()

                        if (!isFinishing) {
                            finish()
                        }
                    }

                    is ScreenState.Content -> {
                        // The bottom bar needs at least two tabs; with one tab it is GONE.
                        bottomNavigationView.setVisibility(if (state.tabs.size > 1) View.VISIBLE else View.GONE)
                        container.setVisible(true)
                        toolbar.setVisible(true)
                        secondLevelToolbar.setVisible(false)
                        emptyView.setVisible(false)
                        tabHelper.setTabs(state.tabs)
                        tabHelper.selectTab(state.selectedTab)
                        // Avatar is bound here and again in onStart.
                        bindMenuAvatar(state.owner)
                        updateToolbar(state.owner, state.logoUrl, state.hasNotifications, state.showSearch)
                        setLoading(state.loading)
                        // A new Content state carrying a Request shows the permission sheet; None
                        // does nothing.
                        showPermissionSheet(state.permission)
                    }

                    is ScreenState.SecondLevel -> {
                        bottomNavigationView.visibility = View.GONE
                        container.setVisible(true)
                        toolbar.setVisible(false)
                        secondLevelToolbar.setVisible(true)
                        emptyView.setVisible(false)
                        showSecondLevelTitle(state)
                    }

                    is ScreenState.Community -> {
                        // OpenCommunity is posted for every Community state, but the list opens
                        // only when isOpen is true; visibilities stay as the previous state left
                        // them.
                        homeViewModel.post(SearchEvent.OpenCommunity)
                        if (state.isOpen) {
                            val origin: Origin = Origin.Tab(false)
                            startActivity(CommunityListActivity.createIntent(this, state.mode, state.sharedData))
                        }
                    }
                }
                // Observer changes follow the view updates, and currentState is set last so the
                // next call compares against this state.
                handleSideEffects(state)
                currentState = state
            }
        }
    }

    /**
     * Shows the sheet, then reports Requested. A grant reports nothing further; a refusal or a
     * dismissal reports Denied for the same permission.
     */
    private fun showPermissionSheet(request: LearningType) {
        when (request) {
            is LearningType.Request -> {
                val fragment = PermissionBottomSheetFragment.create(request.permission)
                fragment.setListener(
                    object : PermissionBottomSheetFragment.Listener {

                        override fun onResult(granted: Boolean) {
                            fragment.dismiss()
                            if (!granted) {
                                homeViewModel.onPermissionEvent(PermissionEvent.Denied(request.permission))
                            }
                        }

                        override fun onDismissed() {
                            fragment.dismiss()
                            homeViewModel.onPermissionEvent(PermissionEvent.Denied(request.permission))
                        }
                    }
                )

                // Fixed tag under which the sheet is added to the fragment manager.
                fragment.show(supportFragmentManager, "frag:permissionFragment")
                homeViewModel.onPermissionEvent(PermissionEvent.Requested(request.permission))
            }
            is LearningType.None -> Unit
        }
    }

    // Listens to the shared route state only while app directories can be shown
    private fun handleSideEffects(state: ScreenState) {
        // LiveData ignores a repeated observe with the same observer and owner, and removeObserver
        // on an absent observer does nothing, so each branch can run on every render. Observing
        // delivers the current route at once, which seeds lastRouteState.
        when (state) {
            is ScreenState.Community,
            ScreenState.Hidden,
            ScreenState.Loading,
            is ScreenState.Failed -> {
                sharedViewModel.state.removeObserver(stateListener)
            }
            is ScreenState.Content -> {
                // Listens only if some tab is a Link whose target is a Directory module.
                if (state.tabs.any { it is Entry.Link && it.target is FeedModule.Directory }) {
                    sharedViewModel.state.observe(this, stateListener)
                } else {
                    sharedViewModel.state.removeObserver(stateListener)
                }
            }
            is ScreenState.SecondLevel -> {
                // In a second level, listens only for the APP_DIRECTORIES section.
                if (state.section == FeedType.APP_DIRECTORIES) {
                    sharedViewModel.state.observe(this, stateListener)
                } else {
                    sharedViewModel.state.removeObserver(stateListener)
                }
            }
        }
    }

    /**
     * Without a menu_info item nothing is loaded. The helper chain is given the menu item, the
     * owner's profile picture URL, stateMapper, R.dimen.avatar_size and avatar_placeholder;
     * enqueue loads asynchronously.
     */
    private fun bindMenuAvatar(ownerConfig: OwnerConfig) {

        // Get the info menu item the avatar is being bound into
        val menuItem = toolbar.menu.findItem(R.id.menu_info) ?: return

        val request = Rx.placeholderRes(
            Rx.sizeFromDimension(
                Streams.withDefaults(
                    Streams.observe(ImageRequest.Builder(this), menuItem).data(ownerConfig.user.profilePictureUrl)
                ).transformations(stateMapper),
                this,
                R.dimen.avatar_size
            ),
            R.drawable.avatar_placeholder
        ).build()

        this.imageLoader.enqueue(request)
    }

    /**
     * Title, navigation icon and progress indicator all come from the SecondLevel state.
     */
    private fun showSecondLevelTitle(state: ScreenState.SecondLevel) {
        secondLevelToolbar.setTitle(state.title)
        secondLevelToolbar.setNavigationIcon(HomeIcons.iconFor(state.icon))
        // Progress indicator id of the second level toolbar
        secondLevelToolbar.setProgressIndicatorForId(4120, state.loading)
    }

    /**
     * All arguments default, so Loading and Failed reset the toolbar with a bare call.
     */
    private fun updateToolbar(
        owner: OwnerConfig? = null,
        logoUrl: String? = null,
        hasNotifications: Boolean = false,
        showSearch: Boolean = false
    ) {
        // Tenant name, else the default string; the same text is the toolbar title, the logo's
        // content description and the logo loader's argument.
        val title = owner?.tenant?.name ?: getString(R.string.defaultTitle)
        toolbar.setTitle(title)
        customerLogoView.contentDescription = title
        customerLogoLoader.load(logoUrl, title)

        // The badge is attached or detached on every call, so it follows hasNotifications exactly.
        if (hasNotifications) {
            BadgeHelper.attach(notificationBadge, toolbar, R.id.menu_notification)
        } else {
            BadgeHelper.detach(notificationBadge, toolbar, R.id.menu_notification)
        }

        // Safe call: a toolbar without a search item is left unchanged.
        toolbar.findMenuItem(R.id.menu_search)?.setVisible(showSearch)
    }

    private fun setLoading(loading: Boolean) {
        // Progress indicator id of the main toolbar
        toolbar.setProgressIndicatorForId(4112, loading)
    }

    /**
     * Only ACTION_SEND and ACTION_SEND_MULTIPLE post Share; other actions post nothing.
     */
    fun handleShareIntent(intent: Intent) {
        val action = intent.action

        if (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE) {
            val isSend = action == Intent.ACTION_SEND

            // SEND gives zero or one URI string, dropping an extra that is not a Uri;
            // SEND_MULTIPLE gives null when the extra is absent.
            val uriList =
                if (isSend) {
                    // Only 1 file, if any
                    listOfNotNull((intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.toString())
                } else {
                    // Multiple files
                    intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.map { it.toString() }
                }

            // EXTRA_TITLE wins over EXTRA_SUBJECT; with neither, subject is null.
            val subject =
                intent.getStringExtra(Intent.EXTRA_TITLE) ?: intent.getStringExtra(Intent.EXTRA_SUBJECT)

            homeViewModel.post(
                SearchEvent.Share(intent.type, subject, intent.getStringExtra(Intent.EXTRA_TEXT), uriList)
            )
        }
    }

    // region Override

    /**
     * Handles a back press.
     *
     * When a second level app directories page is shown, the shared route goes back by one step.
     * The back press is always reported as handled.
     */
    override fun handleBackPress(): Boolean {

        // Notify the passage of this pressedBack
        homeViewModel.post(SearchEvent.Back)

        // Back was programmatically handled
        return when (val state = currentState) {
            is ScreenState.SecondLevel -> {
                // Only the APP_DIRECTORIES section moves the shared route back; other sections are
                // just logged.
                when (state.section) {
                    FeedType.APP_DIRECTORIES -> sharedViewModel.dispatch(RouteAction.Back)
                    else -> ErrorReporter.log("ignore other cases as they are not handled yet")
                }
                // Returns true in every branch, so the back press never falls through.
                true
            }

            else -> true
        }
    }

    /**
     * Order matters: every lateinit view and helper used by render is assigned before the state
     * observer is attached at the end.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        setContentView(R.layout.home)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<FrameLayout>(R.id.root), { v, insets -> onApplyWindowInsets(v, insets) })
        toolbar = findViewById<CalviNorToolbar>(R.id.toolbar).apply { style = R.style.toolbar_default }
        notificationBadge = NotificationBadge.create(this).apply {
            setTint(ContextCompat.getColor(this@HomeActivity, Colors.primary))
            setAnimated(true)
        }
        // Opened is reported before any Load, so the permission flow starts first.
        homeViewModel.onPermissionEvent(PermissionEvent.Opened)
        toolbar.findMenuItem(R.id.menu_notification)
        toolbar.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
        secondLevelToolbar = findViewById<CalviNorToolbar>(R.id.toolbarSecondLevel).apply { setOnNavigationClickListener { v -> onNavigationClick(v) } }
        customerLogoView = findViewById<ImageView>(R.id.customerLogo)
        // Needs toolbar, customerLogoView and imageLoader, so it follows their assignment.
        customerLogoLoader = CustomerLogoLoader(this, toolbar, customerLogoView, imageLoader, null)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val content = findViewById<View>(R.id.fragment)
        val emptyView = findViewById<EmptyView>(R.id.emptyView).apply {
            setActionText(R.string.emptyAction)
            setOnActionClickListener { v -> onEmptyActionClick(v) }
            setImageResource(R.drawable.empty_illustration)
        }

        // Tabs are placed into R.id.fragment through supportFragmentManager; item clicks come back
        // as ItemClicked events.
        tabHelper = PlayVideoAttachment(
            bottomNav = bottomNavigationView,
            manager = supportFragmentManager,
            containerId = R.id.fragment,
            serviceLocator = ServiceLocator.getInstance(applicationContext),
            languageProvider = languageProvider,
            learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
            onItemClicked = {
                onItemClicked( it )
            }
        )

        // Load is posted before any deep link or share event from the launch intent, so those
        // follow it in order.
        homeViewModel.post(SearchEvent.Load)

        // Deep link is posted only when the intent carries data; share handling then checks the
        // action itself.
        intent?.let { intent ->
            // For the deeplink case
            intent.data?.let { uri -> homeViewModel.post(SearchEvent.DeepLink(uri.toString())) }
            handleShareIntent(intent)
        }

        // Observes with the activity as owner, so rendering stops with the activity lifecycle.
        homeViewModel.state.observe(this) { state ->

            render(
                bottomNavigationView = bottomNavigationView,
                container = content,
                emptyView = emptyView,
                state = state,
            )
        }
    }

    /**
     * A new intent repeats the deep link and share handling done at creation.
     */
    override fun onMAMNewIntent(intent: Intent) {
        super.onMAMNewIntent(intent)

        // For the deeplink case
        intent.data?.let { uri -> homeViewModel.post(SearchEvent.DeepLink(uri.toString())) }
        handleShareIntent(intent)
    }

    /**
     * Paused is posted before the superclass pauses.
     */
    override fun onMAMPause() {
        homeViewModel.post(SearchEvent.Paused)
        super.onMAMPause()
    }

    /**
     * Started is posted after the superclass starts.
     */
    override fun onStart() {
        super.onStart()
        homeViewModel.post(SearchEvent.Started)

        val state = currentState
        // render skips an equal state, so the avatar is rebound here when Content is already
        // shown.
        if (state is ScreenState.Content) {
            bindMenuAvatar(state.owner)
        }
    }

    // endregion
}

/*
 * Builds the SpaceDetailActions handed to the space screen, where each user action becomes one or
 * more commands to the SpaceDetailsViewModel or an activity launch. tabContent decides what each
 * tab draws: the homepage and feed show a pixel-perfect web page or the block feed, and the
 * document library allows folder navigation. Calendar and learning show web pages, and any other
 * tab shows the post list with pinned posts. Per-space view models are keyed by space id or page
 * url, so each keeps its own instance within the owner. Links found in content open either a new
 * space screen for a result or the link launcher.
 */
package com.calvinor.android.features.space

import android.annotation.SuppressLint
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.base.delegate.TenantId
import app.block.BlockFeedViewModel
import app.connector.ConnectorLauncher
import app.content.Space
import app.core.LinkLauncher
import app.documents.DocumentsViewModel
import app.documents.LocalizedDocument
import app.documents.NavigationCommand
import documents.NavigationViewModel
import app.feed.FeedType
import app.link.LinkResolver
import app.microapp.MicroAppRenderer
import app.pixelperfect.PixelPerfectViewModel
import app.resources.ResourceIds2
import app.space.action.SpaceAction
import space.details.SpaceDetailsViewModel
import app.space.state.TabSelected
import app.space.state.Actions
import app.space.state.BlockListItem
import app.space.state.SetListTypeAction
import app.space.state.SpaceDetailsState
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import connector.MicroAppRunScope
import kotlinx.coroutines.flow.drop
import redux.LoadState

/**
 * Binds the space screen to its view models and to the app: what each tap does, and what each tab
 * shows.
 */
internal class FeedActions(
    private val spaceViewModel: SpaceDetailsViewModel,
    private val spaceDetailsViewModelFactory: ViewModelProvider.Factory,
    private val linkResolver: LinkResolver,
    private val microAppRenderer: MicroAppRenderer,
    private val activity: SpaceDetailsActivity,
    private val calviNorIntents: LinkLauncher,
    private val blockFeedViewModelFactory: BlockFeedViewModel.Factory,
    private val pixelPerfectViewModelFactory: PixelPerfectViewModel.Factory,
    private val documentsViewModelFactory: DocumentsViewModel.Factory,
    private val connectorLauncher: ConnectorLauncher,
    private val resultLauncher: ActivityResultLauncher<Intent>,
) {

    /**
     * Each call returns new lambdas over this instance's view model and activity. Selecting a tab
     * dispatches SetListTypeAction, then TabSelected with the tab's name. Asking to join
     * dispatches AskToJoin, then Join. Turning notifications off sends a plain Follow.
     */
    fun get(): SpaceDetailActions = SpaceDetailActions(
        onBack = { activity.finish() },
        onTabSelected = {
            spaceViewModel.dispatchSpaceCommand(SetListTypeAction(it))
            spaceViewModel.dispatchSpaceCommand(TabSelected(it.name))
        },
        onFollow = { spaceViewModel.dispatchSpaceCommand(Actions.Follow) },
        onAskToJoin = {
            spaceViewModel.dispatchSpaceCommand(Actions.AskToJoin)
            spaceViewModel.dispatchSpaceCommand(Actions.Join)
        },
        onFollowOptions = { spaceViewModel.dispatchSpaceCommand(Actions.FollowRequestAction) },
        onNotifications = { on -> spaceViewModel.dispatchSpaceCommand(if (on) Actions.FollowWithNotifications else Actions.Follow) },
        onUnfollow = { spaceViewModel.dispatchSpaceCommand(Actions.Unfollow) },
        onDismissFollowOptions = { spaceViewModel.dispatchSpaceCommand(SpaceAction.DismissFollowOptions) },
        onOpenLink = { calviNorIntents.startLink(activity, it, ResourceIds2.defaultLinkResource) },
        tabContent = { tab, state -> TabContent(tab, state) },
    )

    /** A link to a space opens it here, expecting a filter back; any other goes to the browser. */
    private fun openUrl(url: String) {
        // A null result means the url is not a space link, so it goes to the link launcher
        // instead.
        val space = linkResolver.resolveSpace(url)
        if (space != null) {
            // Launched through resultLauncher rather than startActivity so the opener receives the
            // new space screen's result.
            resultLauncher.launch(SpaceDetailsActivity.createIntent(activity, space))
        } else {
            calviNorIntents.startLink(activity, url, ResourceIds2.defaultLinkResource)
        }
    }

    /** A document of the space's library opens at its address, as the article page opens its files. */
    private fun openDocument(document: LocalizedDocument) {
        // When the document gives no url, nothing opens.
        document.resolveUrl(activity.languageProvider, activity.pathEncoder)
            ?.let { calviNorIntents.startLink(activity, it, ResourceIds2.defaultLinkResource) }
    }

    /** A post of the space opens the post page. */
    private fun openPost(postId: String, state: SpaceDetailsState) {
        // The community and organization ids are null when the state has no space or workspace
        // yet.
        activity.startActivity(
            PostDetailsActivity.buildIntent(
                activity,
                postId,
                openFromCommunityId = state.space?.space?.id,
                organizationId = state.workspace?.organizationId,
            ),
        )
    }

    @Composable
    private fun TabContent(tab: FeedType, state: SpaceDetailsState) {
        // No tab draws anything until the state holds a space.
        val space = state.space?.space ?: return
        when (tab) {
            FeedType.Homepage, FeedType.Feed -> {
                // A homepage pixel-perfect url takes priority over the block feed on both the
                // Homepage and Feed tabs.
                if (state.spaceHomePagePixelPerfectUrl != null) {
                    PixelPerfectPage(state.spaceHomePagePixelPerfectUrl)
                } else {
                    // The key holds the space id, so another space in the same owner gets its own
                    // feed instead of the first space's.
                    val blockFeed: BlockFeedViewModel = viewModel(
                        key = "blocks:${space.id}",
                        factory = viewModelFactory { initializer { blockFeedViewModelFactory.create(space) } },
                    )
                    val blocks by blockFeed.blocks.collectAsState()
                    BlockList(blocks, emptyText = "Nothing here yet.", key = BlockListItem::id) { block -> Block(block, state) }
                }
            }
            FeedType.DocumentLibrary -> {
                val documentsViewModel: DocumentsViewModel = viewModel(
                    key = "documents:${space.id}",
                    factory = viewModelFactory { initializer { documentsViewModelFactory.create(space) } },
                )
                // The folder shown, null at the library's top; back goes up to the one opened before.
                val folders: NavigationViewModel = viewModel(
                    key = "folders:${space.id}",
                    factory = viewModelFactory { initializer { NavigationViewModel() } },
                )
                // current is null at the library's top and also before the LiveData holds a value,
                // so both show the top level.
                val folder = folders.navigationStateLiveData.observeAsState().value?.current
                // A new folder cancels the previous effect, opens the folder once, then opens it
                // again on each later emission; with one replayed value, drop(1) skips it and
                // reacts from the next.
                LaunchedEffect(folder) {
                    documentsViewModel.open(folder)
                    // The store asks for them again when the space changes; its last ask, replayed, is not a new one.
                    val asks = spaceViewModel.documentsInput
                    asks.drop(asks.replayCache.size).collect { documentsViewModel.open(folder) }
                }
                // Back is intercepted only inside a folder; at the top level it falls through to
                // the screen's other back handling.
                BackHandler(enabled = folder != null) { folders.dispatch(NavigationCommand.Back) }
                val documents by documentsViewModel.documents.collectAsState()
                BlockList(documents, emptyText = "No documents yet.", key = LocalizedDocument::id) { document ->
                    val isFolder = document is LocalizedDocument.FolderDocument
                    DocumentRow(document.getLocalizedName(activity.languageProvider).orEmpty(), isFolder) {
                        // A folder is navigated into by its id; any other document opens through
                        // openDocument.
                        if (isFolder) folders.dispatch(NavigationCommand.Navigate(document.id)) else openDocument(document)
                    }
                }
            }
            // Calendar and Learning draw nothing when their url is null.
            FeedType.Calendar -> state.spaceCalendarPagePixelPerfectUrl?.let { PixelPerfectPage(it) }
            FeedType.Learning -> state.spacePixelPerfectUrl?.let { PixelPerfectPage(it) }
            else -> {
                // With no key this resolves to the owner's single default SpaceDetailsViewModel,
                // not one per space.
                val postList: SpaceDetailsViewModel = viewModel(factory = spaceDetailsViewModelFactory)
                // Until the post list's state emits, the screen's own state serves as the initial
                // value.
                val listState by postList.state.observeAsState(state)
                // While the selected tab is loading, BlockList gets null instead of stale items
                // from before.
                val items = listState.selectedTabItems.takeIf { listState.selectedTabLoadingState != LoadState.Loading }
                BlockList(
                    items,
                    emptyText = "No posts yet.",
                    key = BlockListItem::id,
                    header = { PinnedPosts(listState.pinnedBlockList) { openPost(it, state) } },
                ) { block -> Block(block, state) }
            }
        }
    }

    @Composable
    private fun Block(block: BlockListItem, state: SpaceDetailsState) {
        when (block) {
            is BlockListItem.Post -> PostBlock(block) { openPost(it, state) }
            is BlockListItem.MicroApp -> {
                // A micro-app block draws nothing when the workspace has no organization id.
                val organizationId = state.workspace?.organizationId ?: return
                // Each micro-app runs in a scope named after the space, "space:" followed by its
                // id, and links it opens go through openUrl.
                microAppRenderer.MicroApp(
                    organizationId = TenantId(organizationId),
                    appId = block.appId,
                    runScope = MicroAppRunScope("space:${state.space?.space?.id}"),
                    preloadMicroApp = false,
                    onHeightChanged = {},
                    openUrl = ::openUrl,
                    connectorNavigator = connectorLauncher,
                    modifier = null,
                    action = null,
                )
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    private fun PixelPerfectPage(url: String) {
        // Keyed by url, so each distinct page keeps its own view model.
        val page: PixelPerfectViewModel = viewModel(
            key = "page:$url",
            factory = viewModelFactory { initializer { pixelPerfectViewModelFactory.create(url) } },
        )
        AndroidView(factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    // The view model hears of every finished page load in this WebView, including
                    // pages reached by navigating within it.
                    override fun onPageFinished(view: WebView, url: String) = page.onPageFinished()
                }
                // The page loaded is the view model's url.
                loadUrl(page.url)
            }
        })
    }
}

/**
 * What the space screen can do: each tap's handler, and the content of each tab.
 */
class SpaceDetailActions(
    val onBack: () -> Unit,
    val onTabSelected: (FeedType) -> Unit,
    val onFollow: () -> Unit,
    val onAskToJoin: () -> Unit,
    val onFollowOptions: () -> Unit,
    val onNotifications: (Boolean) -> Unit,
    val onUnfollow: () -> Unit,
    val onDismissFollowOptions: () -> Unit,
    /** Opens the space's web link. */
    val onOpenLink: (String) -> Unit,
    val tabContent: @Composable (FeedType, SpaceDetailsState) -> Unit,
)

/*
 * Opens one space's detail screen from intent extras that identify the space either by id or by a
 * pair of space and site slugs, with an optional organization id and tab. On creation it sends an
 * Init command to a SpaceDetailsViewModel built with the shared NavigationStore. It then renders
 * SpaceDetailScreen through Compose whenever that view model's state LiveData holds a value. A new
 * intent replaces the stored one and sends an Update command, or closes the screen if no space can
 * be identified. Two launchers go into the screen's actions so that child screens can report back
 * a connection status or a filter query.
 */
package com.calvinor.android.features.space

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.core.content.IntentCompat
import androidx.navigation.compose.rememberNavController
import app.block.BlockFeedViewModel
import features.Feature as FeatureFlag
import app.connector.ConnectionStatus
import app.connector.ConnectorLauncher
import app.content.Avatar
import app.content.ClientConfig
import app.content.Space
import app.content.SpaceIdentifier
import app.core.LinkLauncher
import app.documents.DocumentsViewModel
import app.feed.FeedType
import app.feed.ProviderUriMapper
import app.link.LinkResolver
import app.microapp.MicroAppRenderer
import app.pixelperfect.PixelPerfectViewModel
import app.space.action.SpaceAction
import space.details.SpaceDetailsViewModel
import navigation.NavigationStore
import app.space.filter.toFeedFilter
import app.space.state.Actions
import designsystem.AppTheme
import com.calvinor.android.features.connector.ConnectorActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import language.LanguageProvider
import app.upload.PathEncoder

@AndroidEntryPoint
class SpaceDetailsActivity : Hilt_SpaceDetailsActivity() {

    /**
     * Only the result code decides the outcome and the returned data is ignored, so cancelling or
     * any other non-OK code counts as NotConnected.
     */
    private val connectorLauncher = ConnectorLauncher(
        activity = this,
        intentMaker = { creationContext, input ->
            ConnectorActivity.createIntent(
                creationContext,
                input.connectorId,
                input.extensionId,
            )
        },
        resultParser = { resultCode, _ ->
            if (resultCode == RESULT_OK) {
                ConnectionStatus.Connected
            } else {
                ConnectionStatus.NotConnected
            }
        },
    )

    /**
     * The same instance goes into every SpaceDetailsViewModel factory here, so the activity's view
     * model and any built from spaceDetailsViewModelFactory inside the screen share one navigation
     * store.
     */
    private val navigationStore = NavigationStore()

    /**
     * The factory lambda reads the lateinit injected assisted factory, so spaceViewModel must
     * first be read after injection; its first use here comes after super.onMAMCreate.
     */
    private val spaceViewModel: SpaceDetailsViewModel by viewModels {
        SpaceDetailsViewModel.provideFactory(spaceDetailsViewModelAssistedFactory, navigationStore)
    }

    private val organizationId: String?
        get() = intent.getStringExtra(EXTRA_ORGANIZATION_ID)

    /**
     * An id extra wins over slugs, and slugs count only as a complete pair: a space slug without a
     * site slug gives null.
     */
    private val spaceIdentifier: SpaceIdentifier?
        get() {
            intent.getStringExtra(EXTRA_SPACE_ID)?.let {
                return SpaceIdentifier.Id(space = Space(id = it))
            }
            val slug = intent.getStringExtra(EXTRA_SPACE_SLUG) ?: return null
            val site = intent.getStringExtra(EXTRA_SITE_SLUG) ?: return null
            return SpaceIdentifier.Slug(
                spaceSlug = ClientConfig(slug = slug),
                siteSlug = Avatar(slug = site),
            )
        }

    /**
     * A missing extra or one of another type yields null, which onMAMCreate turns into Homepage.
     */
    private val spaceTab: FeedType?
        get() = intent.getSerializableExtra(EXTRA_SPACE_TAB) as? FeedType

    // Applies a filter query returned by the launched screen to the post list
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        // Each early return drops the result silently: no data, or no filter query of the expected
        // type.
        val intent = result.data ?: return@registerForActivityResult
        val filter = IntentCompat.getParcelableExtra(intent, EXTRA_FILTER_QUERY, ProviderUriMapper::class.java)
            ?: return@registerForActivityResult
        // viewModels with the same class and store returns the instance already held as
        // spaceViewModel, so the filter reaches the view model driving the screen and this factory
        // is not used again.
        val postListViewModel: SpaceDetailsViewModel by viewModels {
            SpaceDetailsViewModel.provideFactory(
                spaceDetailsViewModelAssistedFactory,
                navigationStore,
            )
        }
        // Switches the screen to the post list tab with the returned query converted into a feed
        // filter.
        postListViewModel.dispatchSpaceCommand(
            Actions.SpaceChangedAction(
                FeedType.PostList,
                toFeedFilter(filter),
            ),
        )
    }

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    @Inject
    lateinit var calviNorIntents: LinkLauncher

    @Inject
    internal lateinit var spaceDetailsViewModelAssistedFactory: SpaceDetailsViewModel.AssistedFactory

    @Inject
    lateinit var blockFeedViewModelAssistedFactory: BlockFeedViewModel.Factory

    @Inject
    lateinit var pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.Factory

    @Inject
    lateinit var documentsViewModelFactory: DocumentsViewModel.Factory

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var pathEncoder: PathEncoder

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        // Runs on every onMAMCreate, including recreation, and may reach a view model instance
        // that survived it. The feature flag is read once per creation.
        spaceViewModel.dispatchSpaceCommand(
            SpaceAction.Init(
                organizationId = organizationId,
                spaceIdentifier = spaceIdentifier,
                spaceTab = spaceTab ?: FeedType.Homepage,
                isExperimentalImageRatioEnabled =
                FeatureFlag.IMAGE_RATIO_EXPERIMENTAL.isEnabled(),
            ),
        )

        // Built once per creation and handed to FeedActions, so view models made in the screen get
        // the same assisted factory and navigation store.
        val spaceDetailsViewModelFactory = SpaceDetailsViewModel.provideFactory(
            spaceDetailsViewModelAssistedFactory,
            navigationStore,
        )

        setContent {
            rememberNavController()
            // The state is null until the LiveData first emits, and nothing inside the theme is
            // drawn until then.
            val state by spaceViewModel.state.observeAsState()

            // Pads for the navigation bar and keyboard, then marks those insets consumed so that
            // children do not add the same padding again.
            Box(
                Modifier
                    .navigationBarsPadding()
                    .imePadding()
                    .consumeWindowInsets(WindowInsets.navigationBars)
                    .consumeWindowInsets(WindowInsets.ime),
            ) {
                AppTheme {
                    state?.let {
                        // FeedActions is built again each time this block recomposes and then
                        // unwrapped with get(). It carries both launchers so that child screens
                        // can report results back to this activity.
                        SpaceDetailScreen(
                            state = it,
                            actions = FeedActions(
                                spaceViewModel,
                                spaceDetailsViewModelFactory,
                                linkResolver,
                                microAppRenderer,
                                this@SpaceDetailsActivity,
                                calviNorIntents,
                                blockFeedViewModelAssistedFactory,
                                pixelPerfectViewModelAssistedFactory,
                                documentsViewModelFactory,
                                connectorLauncher,
                                resultLauncher,
                            ).get(),
                        )
                    }
                }
            }
        }
    }

    override fun onMAMNewIntent(intent: Intent) {
        super.onMAMNewIntent(intent)
        // The getters below read the activity's current intent, so without setIntent they would
        // still see the extras that first launched it.
        setIntent(intent)
        val organizationId = organizationId
        val spaceIdentifier = spaceIdentifier
        // A new intent that cannot identify a space closes the screen. A missing organization id
        // is passed on as null.
        if (spaceIdentifier == null) {
            finish()
            return
        }
        // Update carries no tab, so a tab in the new intent is not applied here.
        spaceViewModel.dispatchSpaceCommand(
            SpaceAction.Update(
                organizationId = organizationId,
                spaceIdentifier = spaceIdentifier,
            ),
        )
    }

    companion object {
        private const val EXTRA_ORGANIZATION_ID = "com.hm.thecircle.extra.ORGANIZATION_ID"
        private const val EXTRA_SPACE_ID = "com.hm.thecircle.extra.SPACE_ID"
        private const val EXTRA_SPACE_SLUG = "com.hm.thecircle.extra.SPACE_SLUG"
        private const val EXTRA_SITE_SLUG = "com.hm.thecircle.extra.SITE_SLUG"
        private const val EXTRA_SPACE_TAB = "com.hm.thecircle.extra.SPACE_TAB"
        private const val EXTRA_IS_COMING_FROM_SEARCH = "com.hm.thecircle.extra.IS_COMING_FROM_SEARCH"
        private const val EXTRA_IS_BACK_FROM_STACK = "com.hm.thecircle.extra.IS_BACK_FROM_STACK"
        private const val EXTRA_FILTER_QUERY = "com.hm.thecircle.extra.filterQuery"

        /**
         * A null organization id or tab is still written as an extra, and the getters read it back
         * as null. Exactly one identifier form is written per call.
         */
        fun createIntent(
            context: Context,
            spaceIdentifier: SpaceIdentifier,
            spaceTab: FeedType? = null,
            organizationId: String? = null,
            isComingFromSearch: Boolean = false,
            isBackFromStack: Boolean = false,
        ): Intent = Intent(context, SpaceDetailsActivity::class.java)
            .putExtra(EXTRA_ORGANIZATION_ID, organizationId)
            .putExtra(EXTRA_SPACE_TAB, spaceTab)
            .putExtra(EXTRA_IS_COMING_FROM_SEARCH, isComingFromSearch)
            .putExtra(EXTRA_IS_BACK_FROM_STACK, isBackFromStack)
            .apply {
                // The when covers both identifier kinds: an Id writes the space id extra, and a
                // Slug writes the space and site slug extras that the spaceIdentifier getter
                // expects as a pair.
                when (spaceIdentifier) {
                    is SpaceIdentifier.Id -> putExtra(EXTRA_SPACE_ID, spaceIdentifier.space.id)
                    is SpaceIdentifier.Slug -> {
                        putExtra(EXTRA_SPACE_SLUG, spaceIdentifier.spaceSlug.slug)
                        putExtra(EXTRA_SITE_SLUG, spaceIdentifier.siteSlug.slug)
                    }
                }
            }
    }
}

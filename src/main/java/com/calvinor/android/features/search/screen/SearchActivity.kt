/*
 * Runs the search screen from a SearchViewModel. onMAMCreate observes the view model's state and
 * dispatches SearchEvent.Load, and each new SearchGlobalState is mapped to an action. A selected
 * result arrives in one of two forms. Navigate builds an Intent for a detail activity chosen by
 * the SearchResult subtype. Open hands a URL, type and title to the injected LinkLauncher. Both
 * forms then report the item id with SearchEvent.Navigate. An optional search tag given to
 * createIntent travels as an intent extra and is read back only when the SearchFragment is first
 * attached.
 */
package com.calvinor.android.features.search.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.widget.ViewUtils
import contentid.ContentIdentifierParser
import dagger.hilt.android.AndroidEntryPoint
import app.core.LinkLauncher
import javax.inject.Inject
import livedata.observeChanges
import rendering.RenderingType
import app.resources.ResourceIds
import app.resources.ResourceIds2
import searchaction.SearchEvent
import searchhost.SearchViewModel
import searchresult.SearchResult
import searchstate.SearchGlobalState
import spaceid.SpaceIdParser
import textresource.resolve
import videodata.VideoIdentifier

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity() {

    companion object {

        /**
         * searchTag defaults to null. The extra is then stored without a value, so getStringExtra
         * in loadFragment returns null and the fragment is created with a null tag.
         */
        fun createIntent(
            context: Context,
            searchTag: String? = null,
        ): Intent = Intent(context, SearchActivity::class.java).apply {
            putExtra("com.hm.thecircle.extra.TAG", searchTag)
        }
    }

    /**
     * Injected by Hilt through the generated base class. Because it is lateinit, reading it before
     * injection throws.
     */
    @Inject
    lateinit var calviNorIntents: LinkLauncher

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Null until the first state, so the first one is always applied. Later states are ignored
     * when equal to this one.
     */
    private var lastGlobalState: SearchGlobalState? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        // The container is looked up by the same id that loadFragment adds into, so the search
        // fragment sits inside the view given to applyInsets.
        ViewUtils.applyInsets(findViewById(ResourceIds.fragmentContainer))

        viewModel.state.observeChanges(this) { globalState ->
            handleGlobalState(globalState)
        }
        viewModel.dispatch(SearchEvent.Load)
    }

    override fun onNavigateBack(): Boolean {
        viewModel.dispatch(SearchEvent.Back)
        return true
    }

    private fun handleGlobalState(globalState: SearchGlobalState) {
        // Only react when a different state is emitted
        if (globalState != lastGlobalState) {
            lastGlobalState = globalState
            applyState(globalState)
        }
    }

    private fun applyState(state: SearchGlobalState) {
        when (state) {
            is SearchGlobalState.ResultSelected.Navigate -> {
                val intent = createNavigationIntent(state.item)
                startActivity(intent)
                // The reported id comes from the result's nested item, the same path the Open
                // branch uses.
                viewModel.dispatch(SearchEvent.Navigate(state.item.item.id))
            }
            is SearchGlobalState.Show -> loadFragment()
            is SearchGlobalState.ResultSelected.Open -> {
                // Web links skip createNavigationIntent entirely. LinkLauncher receives this
                // activity as its context and a default link resource.
                calviNorIntents.openWebLink(state.url, state.type, state.title, this, ResourceIds2.defaultLinkResource)
                viewModel.dispatch(SearchEvent.Navigate(state.item.item.id))
            }
            is SearchGlobalState.Finish -> finish()
        }
    }

    private fun loadFragment() {
        val fragmentManager = supportFragmentManager
        val containerId = ResourceIds.fragmentContainer
        val tag = "frag:search"

        if (fragmentManager.findFragmentByTag(tag) == null) {
            // Read only when the fragment is newly created; a fragment found by its tag keeps the
            // tag it was first given.
            val searchTag = intent.getStringExtra("com.hm.thecircle.extra.TAG")
            val fragment = SearchFragment.newInstance(searchTag)
            fragmentManager.commit {
                add(containerId, fragment, tag)
            }
        }
    }

    /**
     * This is a when expression without an else branch, so it must cover every SearchResult
     * subtype. Adding a subtype therefore means adding a branch here.
     */
    private fun createNavigationIntent(item: SearchResult): Intent = when (item) {
        is SearchResult.Post -> {
            PostDetailsActivity.buildIntent(
                context = this,
                postId = item.post.id
            )
        }

        is SearchResult.Video -> {
            VideoDetailsActivity.createIntent(
                context = this,
                videoIdentifier = VideoIdentifier.Id(id = item.contentId)
            )
        }

        is SearchResult.VideoLink -> {
            VideoDetailsActivity.createIntent(
                context = this,
                videoIdentifier = VideoIdentifier.Slug(slug = item.contentId)
            )
        }

        is SearchResult.Content -> {
            ContentDetailsActivity.createIntent(
                context = this,
                contentId = item.contentId,
                origin = ContentDetailsActivity.Origin.DEFAULT
            )
        }

        is SearchResult.Webpage -> {
            WebpagesActivity.createIntent(
                context = this,
                renderingType = RenderingType.NONE,
                contentIdentifier = ContentIdentifierParser.parse(item.url)
            )
        }

        is SearchResult.WebpageLink -> {
            WebpagesActivity.createIntent(
                context = this,
                renderingType = RenderingType.NONE,
                contentIdentifier = ContentIdentifierParser.parse(item.contentId)
            )
        }

        is SearchResult.Url -> {
            WebpagesActivity.createIntent(
                context = this,
                renderingType = RenderingType.NONE,
                contentIdentifier = item.url,
                title = item.title.resolve(this)
            )
        }

        is SearchResult.UrlLink -> {
            WebpagesActivity.createIntent(
                context = this,
                renderingType = RenderingType.NONE,
                contentIdentifier = item.url,
                title = item.title.resolve(this)
            )
        }

        is SearchResult.Webpage2 -> {
            WebpagesActivity.createIntent(
                context = this,
                renderingType = RenderingType.NONE,
                contentIdentifier = ContentIdentifierParser.parse(item.url)
            )
        }

        is SearchResult.User -> {
            UserProfileDetailsActivity.createIntent(
                context = this,
                userId = item.userId
            )
        }

        is SearchResult.Space -> {
            SpaceDetailsActivity.createIntent(
                context = this,
                spaceIdentifier = SpaceIdParser.parse(item.spaceId),
                isComingFromSearch = true
            )
        }
    }
}

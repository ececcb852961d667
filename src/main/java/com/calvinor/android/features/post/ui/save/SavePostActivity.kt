/*
 * Hosts the screen for creating or editing a post. It reads the community id, optional post id,
 * shared data and origin flag from its launch intent, then observes the view model's global state.
 * A Form state attaches one SavePostFragment under a fixed tag and wires the save listener, and a
 * Done state finishes the activity. A save reported by the fragment may open the space details
 * screen before ending with RESULT_OK.
 */
package com.calvinor.android.features.post.ui.save

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import domain.Post
import flow.FlowObserver
import app.feed.FeedType
import post.PostSaveResult
import sharing.SharedData
import app.community.post.ScreenEvent
import poststate.SavePostState
import savepost.SavePostViewModel
import app.content.Space
import app.content.SpaceIdentifier

@AndroidEntryPoint
class SavePostActivity : Hilt_SavePostActivity() {
    private lateinit var communityId: String
    private var postId: String? = null
    private var sharedData: SharedData? = null
    /**
     * Holds the last rendered state; equal re-emissions are skipped, so the fragment lookup and
     * listener wiring run once per distinct state.
     */
    private var lastGlobalState: SavePostState? = null
    private var fromCommunityList = false
    /**
     * Resolved lazily on the first .value access, which happens in onMAMCreate when observation
     * starts.
     */
    private val viewModel: Lazy<SavePostViewModel> = viewModels()

    /**
     * Held in a field so the same listener is attached again each time Form renders, including to
     * a fragment found again by its tag.
     */
    private val resultListener = object : SavePostFragment.PostSavedListener {
        override fun onPostSaved(post: Post) {
            val result = PostSaveResult(post.id, PostSaveResult.Space(post.id, post.isAccessible))
            // when the Activity was called from the CommunityList, we launch the
            // SpaceDetailsActivity on the community we just updated / created (only for a space
            // that's not accessible, or when shared data was given)
            if (fromCommunityList && (result!!.space()?.isAccessible != true || sharedData != null)) {
                startActivity(
                    SpaceDetailsActivity.createIntent(
                        this@SavePostActivity,
                        SpaceIdentifier.Id(Space(result.spaceId())),
                        FeedType.PostList,
                    ),
                )
            }

            // The result only signals success; no post data goes back to the caller.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Returning true marks up navigation as handled, so leaving the screen depends on how the view
     * model handles Back rather than on the default parent navigation.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.value.dispatch(ScreenEvent.Back)
        return true
    }

    /**
     * Up from editing an existing post goes to its details, and up from creating one goes to the
     * community's post list; CLEAR_TOP drops the activities above a running instance of the
     * target.
     */
    override fun getSupportParentActivityIntent(): Intent {
        val communityId = requireNotNull(intent.getStringExtra(COMMUNITY_ID))
        val postId = intent.getStringExtra(POST_ID)

        return if (postId != null) {
            PostDetailsActivity.buildIntent(this, postId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            SpaceDetailsActivity.createIntent(
                this@SavePostActivity,
                SpaceIdentifier.Id(Space(communityId)),
                FeedType.PostList,
            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        // Throws when the extra is absent, so every launch must carry a community id, as
        // createIntent does.
        communityId = requireNotNull(intent.getStringExtra(COMMUNITY_ID))
        postId = intent.getStringExtra(POST_ID)
        sharedData = intent.getParcelableExtra(SHARED_DATA)
        fromCommunityList = intent.getBooleanExtra(FROM_COMMUNITY_LIST, false)
        FlowObserver.observe(viewModel.value.globalState, this) { globalState: SavePostState ->
            if (globalState != lastGlobalState) {
                // Recorded before rendering so that an equal state emitted again is ignored.
                lastGlobalState = globalState
                renderState(globalState)
            }
        }
    }

    private fun renderState(globalState: SavePostState) {
        when (globalState) {
            is SavePostState.Form -> {
                val fragmentManager = supportFragmentManager
                val tag = "frag:savePost"
                // Looking up by tag first avoids adding a second fragment when Form renders again
                // or when the framework restored the fragment after recreation.
                var newSaveFragment = fragmentManager.findFragmentByTag(tag)
                if (newSaveFragment == null) {
                    newSaveFragment = SavePostFragment.newInstance(
                        communityId = communityId,
                        postId = postId,
                        fromCommunityList = fromCommunityList,
                        sharedData = sharedData,
                    )

                    // The commit runs asynchronously, so the fragment may not be attached yet when
                    // the listener is set just after.
                    fragmentManager
                        .beginTransaction()
                        .add(android.R.id.content, newSaveFragment, tag)
                        .commit()
                }

                (newSaveFragment as SavePostFragment).setOnPostSavedListener(resultListener)
            }

            is SavePostState.Done -> {
                // Finishes without setting a result, unlike a save reported through the listener.
                finish()
            }
        }
    }

    companion object IntentFactory {
        // Intent extra keys
        private const val COMMUNITY_ID = "com.hm.thecircle.extra.COMMUNITY_ID"
        private const val POST_ID = "com.hm.thecircle.extra.POST_ID"
        private const val SHARED_DATA = "com.hm.thecircle.extra.SHARED_DATA"
        private const val FROM_COMMUNITY_LIST = "com.hm.thecircle.extra.FROM_COMMUNITY_LIST"

        fun createIntent(
            context: Context,
            communityId: String,
            postId: String? = null,
            fromCommunityList: Boolean = false,
            sharedData: SharedData? = null,
        ): Intent {
            // Null postId and sharedData are still put as extras, and they read back as null in
            // onMAMCreate.
            return Intent(context, SavePostActivity::class.java)
                .putExtra(COMMUNITY_ID, communityId)
                .putExtra(POST_ID, postId)
                .putExtra(FROM_COMMUNITY_LIST, fromCommunityList)
                .putExtra(SHARED_DATA, sharedData)
        }
    }
}

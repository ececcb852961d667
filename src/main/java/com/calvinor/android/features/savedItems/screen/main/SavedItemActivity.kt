/*
 * Drives the saved-items screen from a ContentParent view model. On creation it subscribes to the
 * view model's state and dispatches Event.Load. Each new GlobalState becomes one action:
 * finishing, launching a detail screen, or attaching the list fragment. lastGlobalState filters
 * out repeated equal states so an action is not replayed. The back action is not handled here; it
 * is sent to the view model as Event.NavigateBack.
 */
package com.calvinor.android.features.savedItems.screen.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import livedata.observeChanges
import app.resources.ResourceIds
import savedevent.Event
import saveditem.SavedItem
import savedstate.GlobalState
import savedviewmodel.ContentParent

@AndroidEntryPoint
class SavedItemActivity : Hilt_SavedItemActivity() {

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, SavedItemActivity::class.java)
    }

    private val viewModel: ContentParent by viewModels()

    /**
     * Last state acted on. It is null until the first emission, so the first state is always
     * rendered, and later states are compared using GlobalState's equals.
     */
    private var lastGlobalState: GlobalState? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        // The observer is registered before Load is dispatched, so the handler is already in place
        // when the view model reacts to that event.
        viewModel.state.observeChanges(this) { globalState ->
            handleGlobalState(globalState)
        }
        viewModel.dispatch(Event.Load)
    }

    override fun onNavigateBack(): Boolean {
        viewModel.dispatch(Event.NavigateBack)
        // Returning true reports the back action as handled. Closing the screen is left to the
        // view model, for example by emitting Finish.
        return true
    }

    private fun handleGlobalState(globalState: GlobalState) {
        // Only react when a different state is emitted
        if (globalState != lastGlobalState) {
            lastGlobalState = globalState
            renderState(globalState)
        }
    }

    private fun renderState(state: GlobalState) {
        when (state) {
            is GlobalState.Finish -> finish()
            is GlobalState.Navigate -> {
                val intent = createNavigationIntent(state.item)
                startActivity(intent)
                // Reports the opened item's id after the detail activity is started. Because
                // handleGlobalState drops a state equal to the last one, opening the same item
                // twice needs a different state emitted in between.
                viewModel.dispatch(Event.Open(state.item.id))
            }
            is GlobalState.Show -> loadFragment()
        }
    }

    private fun createNavigationIntent(item: SavedItem): Intent = when (item) {
        is SavedItem.Post ->
            PostDetailsActivity.buildIntent(
                context = this,
                postId = item.post.id,
            )
        is SavedItem.Content ->
            ContentDetailsActivity.createIntent(
                context = this,
                contentId = item.contentId,
                origin = ContentDetailsActivity.Origin.DEFAULT,
            )
        is SavedItem.Unsupported -> TODO()
    }

    private fun loadFragment() {
        val fragmentManager = supportFragmentManager
        val containerId = ResourceIds.fragmentContainer
        val tag = "frag:saved_item"

        // The tag lookup stops a second copy being added when a fragment with this tag already
        // exists, whether from an earlier Show or restored by the fragment manager.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val fragment = SavedItemFragment.create()
            fragmentManager.commit {
                add(containerId, fragment, tag)
            }
        }
    }
}

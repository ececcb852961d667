/*
 * Opens a directory link through ExternalLinkViewModel and reacts to the navigation state that
 * results. createIntent packs the directory's id and name into the intent, and onMAMCreate reads
 * them back, sets up the Compose content, then dispatches Open. Each state the view model emits
 * drives NavigationEffect and NavigationHandler, which either finishes the activity or reports an
 * error.
 */
package com.calvinor.android.features.shortcut

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import dagger.hilt.android.AndroidEntryPoint
import designsystem.AppScaffold
import errors.reportError
import events.ExternalLinkEvent
import externallink.ExternalLinkViewModel
import externallink.NavigationEffect
import links.Link
import navigation.NavigationState

@AndroidEntryPoint
public class ManageShortcutsActivity : Hilt_ManageShortcutsActivity() {

    private val viewModel: ExternalLinkViewModel by viewModels()

    // Acts on the navigation state, then tells the view model it has been handled.
    @Composable
    fun NavigationHandler(
        viewModel: ExternalLinkViewModel,
        navigationState: NavigationState,
    ) = when (navigationState) {
        is NavigationState.Close -> finish()
        NavigationState.Open -> reportError()
    }
        .also { viewModel.dispatch(ExternalLinkEvent.Dismiss) }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // These are the same extra keys written in createIntent; a missing id leaves directory
        // null whatever the name extra holds.
        val directoryId = intent.getStringExtra("com.hm.thecircle.extra.DIRECTORY_ID")
        val directory = directoryId?.let { Link(it, intent.getStringExtra("com.hm.thecircle.extra.DIRECTORY_NAME")) }

        setContent {
            AppScaffold {
                // Nothing is composed until the state LiveData holds a value.
                viewModel.state.observeAsState().value?.let {
                    NavigationEffect(viewModel = viewModel, navigationTarget = it)
                    NavigationHandler(viewModel, it.route())
                }
            }
        }

        viewModel.dispatch(ExternalLinkEvent.Open(directory))
    }

    public companion object {

        public fun createIntent(context: Context, directory: Link?): Intent =
            Intent(context, ManageShortcutsActivity::class.java).apply {
                // A null directory stores null extras, which onMAMCreate reads back as a missing
                // id, so it again sends a null directory.
                putExtra("com.hm.thecircle.extra.DIRECTORY_ID", directory?.id)
                putExtra("com.hm.thecircle.extra.DIRECTORY_NAME", directory?.name)
            }
    }
}

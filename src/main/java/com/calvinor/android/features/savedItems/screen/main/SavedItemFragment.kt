/*
 * Renders the saved items in Compose inside a ComposeView, reading the items LiveData of the
 * ContentParent view model shared with the activity. Each SavedItemsState case maps to a spinner,
 * a centred message, or a lazy list of rows with a title and a kind label. Tapping a row
 * dispatches Event.Select with its item, except for unsupported items, whose rows ignore taps.
 * Nothing is drawn until the LiveData holds a value.
 */
package com.calvinor.android.features.savedItems.screen.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import savedevent.Event
import saveditem.SavedItem
import savedstate.SavedItemsState
import savedviewmodel.ContentParent

/**
 * The list of the owner's saved items; choosing a post or an article opens it.
 */
class SavedItemFragment : Fragment() {

    /** Shared with the activity, which opens the item chosen. */
    private val viewModel: ContentParent by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposing the composition with the view's lifecycle rather than the fragment's keeps
            // it from outliving the view, for example while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                MaterialTheme {
                    // observeAsState yields null until the first value arrives, and the let draws
                    // nothing until then.
                    viewModel.items.observeAsState().value?.let { SavedItems(it) }
                }
            }
        }

    @Composable
    private fun SavedItems(state: SavedItemsState) {
        when (state) {
            SavedItemsState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            SavedItemsState.Empty -> Message("You have no saved items yet.")
            SavedItemsState.Error -> Message("Your saved items could not be loaded.")
            is SavedItemsState.Data -> LazyColumn {
                items(state.items) { item ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = item !is SavedItem.Unsupported) { viewModel.dispatch(Event.Select(item)) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                        // A title longer than two lines is cut off with an ellipsis.
                        Text(item.resource.title, style = MaterialTheme.typography.subtitle1, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Text(kindOf(item), style = MaterialTheme.typography.body2)
                    }
                    Divider()
                }
            }
        }
    }

    @Composable
    private fun Message(text: String) {
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
            Text(text, style = MaterialTheme.typography.body1)
        }
    }

    /**
     * As an expression with no else branch, the when must cover every kind of SavedItem, so a new
     * kind fails to compile until it gets a label here.
     */
    private fun kindOf(item: SavedItem): String = when (item) {
        is SavedItem.Post -> "Post"
        is SavedItem.Content -> "Article"
        is SavedItem.Unsupported -> "Can't be opened in the app"
    }

    companion object {
        fun create(): SavedItemFragment = SavedItemFragment()
    }
}

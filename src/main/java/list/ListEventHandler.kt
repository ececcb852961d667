package list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** What a list is told to do: go back to its top (after a new search or filter). */
sealed class ListEvent {
    object ScrollToTop : ListEvent()
}

/**
 * Scrolls the list as [events] say, and calls [onEndReached] each time its last item comes into
 * view.
 */
@Composable
fun LazyListState.ListEventHandler(events: Flow<ListEvent>, onEndReached: () -> Unit) {
    val endReached by rememberUpdatedState(onEndReached)
    val atEnd by remember {
        derivedStateOf {
            val last = layoutInfo.visibleItemsInfo.lastOrNull()?.index
            last != null && last >= layoutInfo.totalItemsCount - 1
        }
    }
    LaunchedEffect(this) {
        snapshotFlow { atEnd to layoutInfo.totalItemsCount }.filter { it.first }.collect { endReached() }
    }
    LaunchedEffect(this, events) {
        events.collect { event ->
            when (event) {
                ListEvent.ScrollToTop -> scrollToItem(0)
            }
        }
    }
}

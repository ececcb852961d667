package pagination

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * Whether a list has more pages to load, and whether one is loading now.
 */
data class PaginationState(val hasMore: Boolean = false, val isLoading: Boolean = false)

/**
 * Calls [onLoadMore] when the last visible item is within [threshold] items of the end of the
 * list, while there is more to load and nothing loading.
 */
@Composable
fun InfiniteListLoader(
    listState: LazyListState,
    threshold: Int,
    paginationState: State<PaginationState>,
    onLoadMore: () -> Unit,
) {
    val nearEnd by remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            last >= info.totalItemsCount - 1 - threshold
        }
    }
    val pagination = paginationState.value
    LaunchedEffect(nearEnd, pagination) {
        if (nearEnd && pagination.hasMore && !pagination.isLoading) onLoadMore()
    }
}

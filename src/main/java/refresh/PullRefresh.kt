/*
 * Wraps the content in a Box that reads pull gestures and draws Material's pull-refresh indicator
 * at the top centre.
 */
package refresh

import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Pull-to-refresh around [appendContent], with the indicator at the top.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullRefresh(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    appendContent: @Composable () -> Unit,
) {
    // The indicator follows isRefreshing, which only the caller changes. onRefresh runs when a
    // pull is released past the threshold.
    val state = rememberPullRefreshState(isRefreshing, onRefresh)
    Box(modifier = modifier.pullRefresh(state)) {
        appendContent()
        // Drawn after the content, so it sits above it.
        PullRefreshIndicator(isRefreshing, state, Modifier.align(Alignment.TopCenter))
    }
}

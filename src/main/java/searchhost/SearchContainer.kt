package searchhost

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import searchstate.SearchScreenState

/**
 * Hosts the search screen and hands the system Back to [onBack].
 */
@Composable
fun SearchContainer(
    state: SearchScreenState,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    BackHandler(onBack = onBack)
    content()
}

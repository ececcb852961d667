package loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Where a loader is shown: in place of the whole content, or as a row under a list.
 */
enum class LoaderState { FULL_SCREEN, LIST_ITEM }

@Composable
fun Loader(state: LoaderState) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = if (state == LoaderState.FULL_SCREEN) 64.dp else 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

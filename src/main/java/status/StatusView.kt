/*
 * Two composables that stand in for content share this name and are told apart by their parameter
 * type. One centers a readable error message in all the space it is given. The other draws
 * placeholder.count grey bars while content loads.
 */
package status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import comments.CommentsUi
import errors.ErrorMessage
import errors.toDisplayMessage

/**
 * An error in the middle of the space it is given.
 */
@Composable
fun StatusView(error: ErrorMessage) {
    // Fills its parent and keeps 24dp clear on every side, so a long message wraps, centered,
    // inside that padding.
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        // The shown text comes from toDisplayMessage with the context of the current composition.
        Text(
            text = error.toDisplayMessage(LocalContext.current),
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Grey bars standing for what is still loading, one per placeholder.
 */
@Composable
fun StatusView(placeholder: CommentsUi.Placeholder) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A count of zero draws no bars, so only the 8dp vertical padding takes up space.
        repeat(placeholder.count) {
            // Each bar is full width and 16dp high, drawn in onSurface at 12% alpha with 4dp
            // rounded corners, and the column keeps the bars 8dp apart.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .background(MaterialTheme.colors.onSurface.copy(alpha = 0.12f), RoundedCornerShape(4.dp)),
            )
        }
    }
}

package social

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.reaction.ReactionKind

/** The reactions left on a comment, each kind's emoji with its count. */
@Composable
fun ReactionsInfo(content: Map<ReactionKind, Int>, color: Color) {
    Text(text = content.entries.joinToString("  ") { (kind, count) -> "${kind.label} $count" }, color = color)
}

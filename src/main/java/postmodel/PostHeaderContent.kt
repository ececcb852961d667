package postmodel

import androidx.compose.foundation.clickable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.PostHeader

/**
 * The post's header: the name of its community, tappable when the header says what a tap does.
 */
@Composable
fun PostHeaderContent(header: PostHeader, modifier: Modifier = Modifier) {
    val onClick = header.onClick
    Text(
        text = header.spaceName,
        style = MaterialTheme.typography.subtitle2,
        color = MaterialTheme.colors.primary,
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
    )
}

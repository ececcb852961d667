/*
 * Lays out the post header as one row. The community name takes all the width left over, with a
 * weight of 1f, so the optional labels and the menu button sit at the right end. Each optional
 * piece appears only when the header gives its callback or flag.
 */
package postmodel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.calvinor.android.R
import components.PostHeader

/**
 * The post's header: the name of its community, tappable when the header says what a tap does, in how
 * many other communities it was shared (a tap lists them), and the button of the post's menu.
 */
@Composable
fun PostHeaderContent(header: PostHeader, modifier: Modifier = Modifier) {
    // Read once into a local, so the null check below lets it be passed on as a non-null click
    // handler.
    val onClick = header.onClick
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = header.spaceName,
            style = MaterialTheme.typography.subtitle2,
            color = MaterialTheme.colors.primary,
            modifier = Modifier.weight(1f).then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        )
        // Shows only with both a callback and a positive count. A count of 3 picks the plural form
        // for 3, which fills the shared-in text.
        header.onSharedCommunitiesClick?.takeIf { header.sharedCommunityCount > 0 }?.let { onSharedClick ->
            val count = pluralStringResource(R.plurals.post_details_communities_shared, header.sharedCommunityCount, header.sharedCommunityCount)
            Text(stringResource(R.string.post_details_shared_in, count), style = MaterialTheme.typography.caption, modifier = Modifier.clickable(onClick = onSharedClick))
        }
        if (header.isPinned) {
            Text(stringResource(R.string.post_details_pinned), style = MaterialTheme.typography.caption)
        }
        if (header.isAnswered) {
            Text(stringResource(R.string.post_details_answered), style = MaterialTheme.typography.caption)
        }
        // Without a handler the header has no menu button at all.
        header.onMoreClick?.let { onMoreClick ->
            TextButton(onClick = onMoreClick) { Text(stringResource(R.string.post_details_more)) }
        }
    }
}

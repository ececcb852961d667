/*
 * Draws a space's page from one SpaceDetailsState and sends every tap through SpaceDetailActions,
 * keeping no state of its own. SpaceDetailScreen chooses an error, a spinner or LoadedSpace from
 * the space's load state. LoadedSpace then chooses the follow or join button, shows any request
 * errors, the inline follow options and the tab row, and hands the selected tab's body back to
 * actions.tabContent. The internal pieces below are building blocks for those tab bodies, each
 * taking plain data and a click callback.
 */
package com.calvinor.android.features.space

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.content.ApiApprovalStatus
import app.space.state.BlockListItem
import app.space.state.FollowBottomSheetState
import app.space.state.PinnedBlock
import app.space.state.SpaceDetailsState
import errors.toDisplayMessage
import redux.LoadState

/**
 * A space: its title and follow (or ask-to-join) button, its tabs, and the selected tab's content. While the space
 * loads a progress indicator shows; if it can't be loaded, why.
 */
@Composable
fun SpaceDetailScreen(state: SpaceDetailsState, actions: SpaceDetailActions) {
    // The top bar stays above every load state, and its title is empty until state.space is set.
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(state.space?.name.orEmpty()) },
            navigationIcon = { TextButton(onClick = actions.onBack) { Text("Back", color = MaterialTheme.colors.onPrimary) } },
        )
        // Only Error and Success are matched; any other load state, such as still loading, falls
        // through to the centered spinner.
        when (val loading = state.spaceLoadingState) {
            is LoadState.Error -> Text(
                loading.error.toDisplayMessage(LocalContext.current),
                Modifier.padding(16.dp),
            )
            LoadState.Success -> LoadedSpace(state, actions)
            else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
    }
}

@Composable
private fun LoadedSpace(state: SpaceDetailsState, actions: SpaceDetailActions) {
    // While followLoadingState is Loading, the Follow and Following buttons are both disabled.
    val isFollowLoading = state.followLoadingState == LoadState.Loading
    val space = state.space
    // Exactly one button shows. A closed space whose membership is not accepted shows either the
    // disabled "Request pending" or "Ask to join"; otherwise the button is Following (which opens
    // the options) or Follow. While space is null the first test fails, so isFollowing alone
    // decides.
    Row(Modifier.padding(16.dp, 8.dp)) {
        // A closed space is followed once one's request to join it is accepted.
        if (space != null && !space.access.isOpen && space.membership.status != ApiApprovalStatus.ACCEPTED) {
            if (space.membership.status == ApiApprovalStatus.PENDING) {
                OutlinedButton(onClick = {}, enabled = false) { Text("Request pending") }
            } else {
                Button(onClick = actions.onAskToJoin, enabled = state.askToJoinLoadingState != LoadState.Loading) { Text("Ask to join") }
            }
        } else if (state.isFollowing) {
            OutlinedButton(onClick = actions.onFollowOptions, enabled = !isFollowLoading) { Text("Following") }
        } else {
            Button(onClick = actions.onFollow, enabled = !isFollowLoading) { Text("Follow") }
        }
        // The web button appears only when the state has an external link, and that link is passed
        // back to onOpenLink.
        state.externalLink?.let { link -> TextButton(onClick = { actions.onOpenLink(link) }) { Text("Open on the web") } }
    }
    (state.askToJoinLoadingState as? LoadState.Error)?.let {
        // The ask-to-join and follow errors each get their own line under the button row, so both
        // can show at once.
        Text(it.error.toDisplayMessage(LocalContext.current), Modifier.padding(horizontal = 16.dp))
    }
    (state.followLoadingState as? LoadState.Error)?.let {
        Text(it.error.toDisplayMessage(LocalContext.current), Modifier.padding(horizontal = 16.dp))
    }
    // The options are drawn inline as a card, only while the sheet state is Visible; a missing
    // space or follow record counts as notifications off.
    if (state.followBottomSheetState == FollowBottomSheetState.Visible) {
        FollowOptions(hasNotifications = state.space?.follow?.hasNotifications == true, actions = actions)
    }
    val tabs = state.selectableTabIds.orEmpty()
    val selected = tabs.indexOf(state.selectedTab)
    // The row needs at least two tabs with the selected one among them. With tabs [A, B] and B
    // selected, the index is 1. A single tab, or a selected tab not in the list (index -1), hides
    // the row, but that tab's content still shows below.
    if (tabs.size > 1 && selected >= 0) {
        TabRow(selectedTabIndex = selected) {
            // A tab's label is its loaded block list's name when there is one, and otherwise the
            // tab's own name.
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = index == selected,
                    onClick = { actions.onTabSelected(tab) },
                    text = { Text(state.blockListStates[tab]?.name ?: tab.name) },
                )
            }
        }
    }
    // With no selected tab, nothing is drawn below the tabs.
    state.selectedTab?.let { actions.tabContent(it, state) }
}

/** The choices for a followed space: its notifications, or to stop following it. */
@Composable
private fun FollowOptions(hasNotifications: Boolean, actions: SpaceDetailActions) {
    Card(Modifier.fillMaxWidth().padding(16.dp, 0.dp), elevation = 4.dp) {
        Column {
            // onNotifications receives the wanted new setting, the opposite of the current one:
            // from off it gets true.
            if (hasNotifications) {
                TextButton(onClick = { actions.onNotifications(false) }) { Text("Turn off notifications") }
            } else {
                TextButton(onClick = { actions.onNotifications(true) }) { Text("Turn on notifications") }
            }
            TextButton(onClick = actions.onUnfollow) { Text("Unfollow") }
            // Cancel only reports the dismissal; the card stays until the sheet state is no longer
            // Visible.
            TextButton(onClick = actions.onDismissFollowOptions) { Text("Cancel") }
        }
    }
}

/** The posts pinned to the space, above its post list; a tap opens one. */
@Composable
internal fun PinnedPosts(pinned: List<PinnedBlock>, onClick: (String) -> Unit) {
    // With no pins, nothing is drawn at all, neither the heading nor the divider.
    if (pinned.isEmpty()) return
    Column(Modifier.fillMaxWidth()) {
        Text("Pinned", Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.overline)
        // Each title row is clickable across the full width and passes the block's id.
        pinned.forEach { block ->
            Text(
                block.title,
                Modifier.fillMaxWidth().clickable { onClick(block.id) }.padding(16.dp, 8.dp),
                style = MaterialTheme.typography.body1,
            )
        }
        Divider()
    }
}

/**
 * A tab's list, below [header]: a progress indicator until it comes, then its items (each known by
 * its [key]) or, if none, [emptyText].
 */
@Composable
internal fun <T : Any> BlockList(
    items: List<T>?,
    emptyText: String,
    key: (T) -> Any,
    header: @Composable () -> Unit = {},
    item: @Composable (T) -> Unit,
) {
    // Null means not loaded yet and an empty list means nothing to show, so the two draw a spinner
    // and the empty text; the header is drawn in all three cases.
    when {
        items == null -> Column {
            header()
            Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
        items.isEmpty() -> Column {
            header()
            Text(emptyText, Modifier.padding(16.dp))
        }
        else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(0.dp)) {
            // As the first lazy item, the header scrolls away with the list instead of staying
            // fixed.
            item { header() }
            // The key keeps each item's identity when items move or are added; keys must be unique
            // within the list.
            items(items, key = key) { block ->
                item(block)
                // A divider follows every item, the last one included.
                Divider()
            }
        }
    }
}

/** A document of the space's library by its name, a folder's ending in a slash; a tap opens it. */
@Composable
internal fun DocumentRow(name: String, isFolder: Boolean, onClick: () -> Unit) {
    // A folder named Reports reads "Reports/"; a document's name is shown unchanged.
    Text(
        if (isFolder) "$name/" else name,
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp),
        style = MaterialTheme.typography.body1,
    )
}

/** A post: who wrote it, and its text; a tap opens it. */
@Composable
internal fun PostBlock(post: BlockListItem.Post, onClick: (String) -> Unit) {
    // The whole padded column is the tap target, and it passes the post's id.
    Column(Modifier.fillMaxWidth().clickable { onClick(post.id) }.padding(16.dp, 12.dp)) {
        Text(post.authorName, style = MaterialTheme.typography.subtitle2)
        Text(post.text, style = MaterialTheme.typography.body1)
    }
}

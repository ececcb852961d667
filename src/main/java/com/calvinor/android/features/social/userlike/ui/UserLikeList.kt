/*
 * Draws a header and one full-width, clickable name row per UserLike in a plain Column, so all
 * rows are composed at once rather than lazily. Rows keep the order of items, and an empty list
 * shows only the header.
 */
package com.calvinor.android.features.social.userlike.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The people who liked, under [header]; a tap on one calls [onItemClick] with them.
 */
@Composable
fun UserLikeList(
    header: String,
    items: List<UserLike>,
    onItemClick: (UserLike) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Text(
            text = header,
            style = MaterialTheme.typography.h6,
            modifier = Modifier.padding(16.dp),
        )
        // Clickable comes before padding, so the tap area includes the padding around each name;
        // users with the same name still get separate rows.
        items.forEach { user ->
            Text(
                text = user.name,
                style = MaterialTheme.typography.body1,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick(user) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
}

/*
 * Shows the reaction total passed in the intent and, below it, the full names returned by the
 * backend's likers call for the resource, run on the IO dispatcher. createIntent packs the
 * resource id and the total, and onCreate requires the id. A failed fetch shows a message and a
 * Retry button that bumps the attempt counter, the key that restarts the load effect. A successful
 * fetch replaces the list.
 */
package com.calvinor.android.features.social.userreaction.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.reaction.ReactionCounts
import app.reaction.Resource
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The people who reacted to a post or a comment, under the total of its reactions.
 */
class UserReactionListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resourceId = requireNotNull(intent.getStringExtra(EXTRA_RESOURCE_ID))
        // A missing total reads as 0 and shows as "0 reactions".
        val total = intent.getIntExtra(EXTRA_TOTAL, 0)
        val component = (application as core.ExternalLink).component
        setContent {
            var people by remember { mutableStateOf<List<String>>(emptyList()) }
            var failed by remember { mutableStateOf(false) }
            var attempt by remember { mutableStateOf(0) }
            LaunchedEffect(resourceId, attempt) {
                // Cleared at the start of each attempt so the error and Retry disappear while the
                // request runs; people keeps its earlier list until a success replaces it.
                failed = false
                withContext(Dispatchers.IO) {
                    runCatching {
                        // Each request carries a freshly generated random UUID string as its
                        // second argument.
                        component.backendApi.listContentLikersSuspend(resourceId, UUID.randomUUID().toString()).map { it.fullName }
                    }
                }.onSuccess { people = it }.onFailure { failed = true }
            }
            Column(Modifier.padding(16.dp)) {
                // Only a total of exactly 1 takes the singular; 0 gives "0 reactions" and 3 gives
                // "3 reactions".
                Text(if (total == 1) "1 reaction" else "$total reactions")
                if (failed) {
                    Text("Could not load the people who reacted.", Modifier.padding(top = 8.dp))
                    Button(onClick = { attempt++ }, modifier = Modifier.padding(top = 8.dp)) { Text("Retry") }
                }
                people.forEach { Text(it, Modifier.padding(top = 8.dp)) }
            }
        }
    }

    companion object {
        private const val EXTRA_RESOURCE_ID = "com.hm.thecircle.extra.resourceId"
        private const val EXTRA_TOTAL = "com.hm.thecircle.extra.reactionTotal"

        /**
         * The total is fixed when the intent is built, so the header shows the count as it was
         * then, while the list of people is fetched anew.
         */
        fun createIntent(context: Context, resource: Resource, reactionCounts: ReactionCounts): Intent =
            Intent(context, UserReactionListActivity::class.java)
                .putExtra(EXTRA_RESOURCE_ID, resource.id)
                .putExtra(EXTRA_TOTAL, reactionCounts.total)
    }
}

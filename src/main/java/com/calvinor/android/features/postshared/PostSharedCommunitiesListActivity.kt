/*
 * Loads one post by the id passed in the intent and lists the communities it was shared to, each
 * as a tappable title that opens that community's space details screen. createIntent supplies the
 * id, and onCreate cannot run without it. The Compose state holds the loaded list, a failure flag
 * and an attempt counter. The load effect is keyed on that counter, so the retry text only has to
 * bump it to run the load again.
 */
package com.calvinor.android.features.postshared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.coroutines.cancellation.CancellationException
import app.content.Space
import app.content.SpaceIdentifier
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.http.model.ApiCommunity

/**
 * The communities a post was shared to, by their titles; a tap on one opens its space.
 */
class PostSharedCommunitiesListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException when the extra is absent, so the activity
        // has to be started with the intent from createIntent.
        val postId = requireNotNull(intent.getStringExtra(EXTRA_POST_ID))
        val component = (application as core.ExternalLink).component
        setContent {
            var communities by remember { mutableStateOf<List<ApiCommunity>?>(null) }
            var failed by remember { mutableStateOf(false) }
            var attempt by remember { mutableStateOf(0) }
            LaunchedEffect(postId, attempt) {
                val result = runCatching { component.postUseCase.loadPost(postId) }
                // Rethrowing cancellation lets the effect stop when it leaves the composition or
                // its keys change, instead of showing that stop as a load failure.
                result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
                failed = result.isFailure
                // On failure getOrNull gives null, so any earlier list is cleared and only the
                // header and the retry text remain.
                communities = result.getOrNull()?.sharedCommunities
            }
            Column(Modifier.padding(16.dp)) {
                Text("Shared in")
                if (failed) {
                    Text("Could not load. Tap to retry.", Modifier.padding(top = 8.dp).clickable {
                        // Clearing the flag first hides the retry text while the new attempt runs;
                        // the increment changes a key of LaunchedEffect, which starts the load
                        // again.
                        failed = false
                        attempt++
                    })
                }
                communities?.forEach { community ->
                    Text(community.title.orEmpty(), Modifier.padding(top = 8.dp).clickable {
                        // The space is identified by the community's uid, not by its title.
                        startActivity(SpaceDetailsActivity.createIntent(this@PostSharedCommunitiesListActivity, SpaceIdentifier.Id(Space(community.uid))))
                    })
                }
            }
        }
    }

    companion object {
        private const val EXTRA_POST_ID = "com.hm.thecircle.extra.postId"

        fun createIntent(context: Context, postId: String): Intent =
            Intent(context, PostSharedCommunitiesListActivity::class.java).putExtra(EXTRA_POST_ID, postId)
    }
}

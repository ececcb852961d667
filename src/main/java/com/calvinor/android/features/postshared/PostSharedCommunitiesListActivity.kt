package com.calvinor.android.features.postshared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The communities a post was shared to: the post's community, by its title.
 */
class PostSharedCommunitiesListActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postId = requireNotNull(intent.getStringExtra(EXTRA_POST_ID))
        val component = (application as core.ExternalLink).component
        setContent {
            var communities by remember { mutableStateOf<List<String>?>(null) }
            LaunchedEffect(postId) {
                communities = withContext(Dispatchers.IO) {
                    val communityId = component.apiClient.getPost(postId, ANALYTICS).value?.post?.parentContent
                    listOfNotNull(communityId?.let { component.apiClient.getCommunity(it, ANALYTICS).value?.community?.title })
                }
            }
            Column(Modifier.padding(16.dp)) {
                Text("Shared in")
                communities?.forEach { Text(it, Modifier.padding(top = 8.dp)) }
            }
        }
    }

    companion object {
        private const val ANALYTICS = "post_shared_communities"
        private const val EXTRA_POST_ID = "com.hm.thecircle.extra.postId"

        fun createIntent(context: Context, postId: String): Intent =
            Intent(context, PostSharedCommunitiesListActivity::class.java).putExtra(EXTRA_POST_ID, postId)
    }
}

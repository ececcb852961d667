/*
 * Hosts one search-channel fragment in the content container. The launcher builds the start
 * intent. On creation the activity applies window insets with right set, reuses or adds the tagged
 * fragment, then attaches a search listener.
 */
package com.calvinor.android.features.chat.ui.channel.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.widget.applyWindowInsets
import app.resources.ResourceIds

public class SearchChannelActivity : Hilt_SearchChannelActivity() {

    public companion object Launcher {
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        public fun createIntent(context: Context): Intent {
            return Intent(context, SearchChannelActivity::class.java)
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        // Only the last inset flag is set; the others keep their defaults.
        findViewById<View>(ResourceIds.contentContainer)
            .applyWindowInsets(right = true)

        val tag = "frag:searchChannel"
        // The fragment manager restores fragments when the activity is recreated, so looking up
        // the tag first avoids adding a second copy.
        val fragment = supportFragmentManager.findFragmentByTag(tag) as SearchChannelFragment?
            ?: SearchChannelFragment.newInstance().also { newFragment ->
                supportFragmentManager.beginTransaction()
                    .add(ResourceIds.contentContainer, newFragment, tag)
                    .commit()
            }

        // Runs on every creation, for both a reused and a new fragment.
        fragment.setSearchListener(
            object : SearchChannelFragment.SearchListener {
            }
        )
    }
}

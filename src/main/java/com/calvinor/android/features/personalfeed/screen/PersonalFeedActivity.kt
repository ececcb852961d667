/*
 * Shows a personal feed inside a single fragment container, optionally scoped to one feed module
 * named in the intent. Callers build the intent with createIntent or createIntentWithModule. On
 * creation the activity reads the module id and name back and looks for a fragment the fragment
 * manager already holds. It adds a new PersonalFeedFragment only when none is found. The tag is
 * the module id when there is one, so a recreated activity finds its existing fragment instead of
 * stacking a second one.
 */
package com.calvinor.android.features.personalfeed.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.app.BaseFragment
import com.calvinor.android.features.info.AdditionalInfoFragment
import com.calvinor.android.widget.applyWindowInsets
import dagger.hilt.android.AndroidEntryPoint
import feed.FeedModule
import com.calvinor.android.R

@AndroidEntryPoint
class PersonalFeedActivity : Hilt_PersonalFeedActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.personal_feed)

        // Only the bottom inset is applied, and only to the fragment container.
        findViewById<View>(R.id.fragment_container).applyWindowInsets(bottom = true)

        // Both extras are null when the activity was started with createIntent, which writes no
        // extras.
        val feedModuleId = intent.getStringExtra(EXTRA_PERSONAL_FEED_MODULE_ID)
        val feedModuleName = intent.getStringExtra(EXTRA_PERSONAL_FEED_MODULE_NAME)

        val fragmentManager = supportFragmentManager
        // Lookup runs in the same order as the tagging below: with id "m1" the tag "m1" is tried
        // first, then FRAGMENT_TAG; without an id only FRAGMENT_TAG is tried.
        val feedFragment: BaseFragment? =
            feedModuleId?.let { fragmentManager.findFragmentByTag(it) as PersonalFeedFragment? }
                ?: fragmentManager.findFragmentByTag(FRAGMENT_TAG) as PersonalFeedFragment?

        if (feedFragment == null) {
            val newFragment = PersonalFeedFragment.newInstance(feedModuleId, feedModuleName)
            with(fragmentManager.beginTransaction()) {
                // Uses the module id as the tag when present, so the lookup above can find this
                // fragment again after recreation.
                add(R.id.fragment_container, newFragment, feedModuleId ?: FRAGMENT_TAG)
                commit()
            }
        }
    }

    companion object {

        private const val FRAGMENT_TAG = "frag:personal_feed"

        private const val EXTRA_PERSONAL_FEED_MODULE_ID = "com.hm.thecircle.extra.PERSONAL_FEED_MODULE_ID"
        private const val EXTRA_PERSONAL_FEED_MODULE_NAME = "com.hm.thecircle.extra.PERSONAL_FEED_MODULE_NAME"

        fun createIntent(context: Context): Intent = Intent(context, PersonalFeedActivity::class.java)

        /**
         * Stores the module's id and its page title, which onMAMCreate reads back as the
         * fragment's id and name.
         */
        fun createIntentWithModule(context: Context, feedModule: FeedModule) =
            Intent(context, PersonalFeedActivity::class.java)
                .putExtra(EXTRA_PERSONAL_FEED_MODULE_ID, feedModule.id)
                .putExtra(EXTRA_PERSONAL_FEED_MODULE_NAME, feedModule.page.title)
    }
}

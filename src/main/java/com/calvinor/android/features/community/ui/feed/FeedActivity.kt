package com.calvinor.android.features.community.ui.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.widget.CalviNorToolbar
import feed.FeedModule
import mobileconfig.ConfigLiveData
import mobileconfig.MobileConfigurationUseCase
import resources.R

/**
 * The home feed on a screen of its own: the toolbar names it as the organisation's navigation does,
 * and the feed page shows below it.
 */
class FeedActivity : Hilt_FeedActivity() {

    lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.activity_video_gallery)

        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setOnNavigationClickListener { finish() }
        ConfigLiveData.of(FeedModule.Feed::class.java, mobileConfigurationUseCase.configFlow).observe(this) { item ->
            toolbar.title = item?.page?.title
        }

        // After recreation the fragment manager restores the feed under its tag.
        if (supportFragmentManager.findFragmentByTag(TAG_FEED) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, FeedFragment(), TAG_FEED).commit()
        }
    }

    companion object {
        private const val TAG_FEED = "frag:feed"

        fun createIntent(context: Context): Intent = Intent(context, FeedActivity::class.java)
    }
}

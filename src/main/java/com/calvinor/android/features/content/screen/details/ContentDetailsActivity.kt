package com.calvinor.android.features.content.screen.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.LinkLauncher
import com.calvinor.android.R
import javax.inject.Inject

/**
 * A content page of the organisation (an article), shown by [ContentDetailsFragment] under the
 * screen's toolbar.
 */
class ContentDetailsActivity : Hilt_ContentDetailsActivity() {

    /** Where the page was opened from, told to the backend with the request. */
    enum class Origin { DEFAULT }

    /** Opens the page's links. */
    @Inject
    lateinit var linkLauncher: LinkLauncher

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        val contentId = intent.getStringExtra(EXTRA_CONTENT_ID)
        if (contentId.isNullOrBlank()) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_fragment, ContentDetailsFragment.newInstance(contentId))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_CONTENT_ID = "com.hm.thecircle.extra.CONTENT_ID"
        private const val EXTRA_ORIGIN = "com.hm.thecircle.extra.ORIGIN"

        fun createIntent(context: Context, contentId: String, origin: Origin = Origin.DEFAULT): Intent =
            Intent(context, ContentDetailsActivity::class.java)
                .putExtra(EXTRA_CONTENT_ID, contentId)
                .putExtra(EXTRA_ORIGIN, origin)
    }
}

package com.calvinor.android.features.content.screen.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.core.LinkLauncher
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisible
import javax.inject.Inject
import livedata.observeChanges

/**
 * A content page of the organisation (an article): its title and text, loaded from the backend.
 * A page that can't be loaded closes the screen with a message.
 */
class ContentDetailsActivity : Hilt_ContentDetailsActivity() {

    /** Where the page was opened from, told to the backend with the request. */
    enum class Origin { DEFAULT }

    /** Opens the page's links. */
    @Inject
    lateinit var linkLauncher: LinkLauncher

    private val viewModel: ContentDetailsViewModel by viewModels()

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        val contentId = intent.getStringExtra(EXTRA_CONTENT_ID)
        if (contentId.isNullOrBlank()) {
            finish()
            return
        }
        viewModel.state.observeChanges(this) { render(it) }
        viewModel.load(contentId, intent.getSerializableExtra(EXTRA_ORIGIN) as? Origin ?: Origin.DEFAULT)
    }

    private fun render(state: ContentPageState) {
        findViewById<View>(R.id.content_progress).setVisible(state == ContentPageState.Loading)
        findViewById<View>(R.id.content_page).setVisible(state is ContentPageState.Loaded)
        when (state) {
            ContentPageState.Loading -> Unit
            is ContentPageState.Loaded -> {
                findViewById<CalviNorToolbar>(R.id.toolbar).title = state.title
                findViewById<TextView>(R.id.content_title).text = state.title
                findViewById<TextView>(R.id.content_text).text = state.text
            }
            ContentPageState.Error -> {
                Toast.makeText(this, R.string.error_loading_content, Toast.LENGTH_SHORT).show()
                finish()
            }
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

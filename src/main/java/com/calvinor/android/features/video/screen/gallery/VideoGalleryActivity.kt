/*
 * Hosts the video gallery screen: it sets up the toolbar, then lets the view model drive
 * navigation through a LiveData of GlobalState. Toolbar clicks and up navigation are only
 * dispatched as events, and the view model answers with a state. Show adds the gallery fragment
 * once, Close finishes the activity, and Handled is reported instead of acted on. The optional
 * site identifier travels from createIntent through an intent extra into the fragment.
 */
package com.calvinor.android.features.video.screen.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyWindowInsets
import dagger.hilt.android.AndroidEntryPoint
import common.ErrorReporter
import feed.FeedModule
import javax.inject.Inject
import mobileconfig.ConfigLiveData
import mobileconfig.MobileConfigurationUseCase
import resources.R
import site.SiteIdentifier
import videoevent.VideoGalleryEvent
import videostate.GlobalState
import videoviewmodel.VideoGalleryViewModel

@AndroidEntryPoint
public class VideoGalleryActivity : Hilt_VideoGalleryActivity() {

    @Inject
    public lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    /**
     * Scoped to this activity, so the same view model instance and its state survive configuration
     * changes.
     */
    private val viewModel: VideoGalleryViewModel by viewModels()

    /**
     * Last state handled by this instance, compared by equality, so an equal state posted again
     * does nothing. It starts as null in each new activity instance.
     */
    private var lastGlobalState: GlobalState? = null
    private var initialSiteIdentifier: SiteIdentifier? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.activity_video_gallery)

        // Only the bottom inset is applied explicitly, the other sides keep their defaults
        findViewById<View>(R.id.fl_content).applyWindowInsets(bottom = true)

        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setOnNavigationClickListener {
            viewModel.dispatch(VideoGalleryEvent.NavigateUp)
        }

        toolbar.title = getString(R.string.videos)
        // Each config emission replaces the fallback title. If the item or its page is null, the
        // title becomes null rather than keeping the fallback.
        val liveData = ConfigLiveData.of(FeedModule.Video::class.java, mobileConfigurationUseCase.configFlow)
        liveData.observe(this) { item ->
            toolbar.title = item?.page?.title
        }

        // Null when the extra is absent or was stored as null by the default argument of
        // createIntent.
        initialSiteIdentifier = intent.getParcelableExtra(EXTRA_INITIAL_SITE_IDENTIFIER)

        viewModel.globalState().observe(this) {
            if (it != lastGlobalState) {
                lastGlobalState = it
                handleGlobalState(it)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(VideoGalleryEvent.Back)
        return true
    }

    private fun handleGlobalState(globalState: GlobalState) {
        when (globalState) {
            is GlobalState.Show -> {
                val fragmentManager = supportFragmentManager
                val tag = TAG_VIDEO_GALLERY_FRAGMENT

                // After recreation lastGlobalState is null again, so Show is handled anew. The
                // fragment manager has already restored the tagged fragment, and this check keeps
                // a second copy from being added.
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    val fragment = VideoGalleryFragment.newInstance(initialSiteIdentifier)
                    fragmentManager.beginTransaction()
                        .add(R.id.fl_content, fragment, tag)
                        .commit()
                }
            }
            is GlobalState.Close -> finish()
            is GlobalState.Handled -> ErrorReporter.report("Handled in fragment")
        }
    }

    public companion object {

        private const val EXTRA_INITIAL_SITE_IDENTIFIER = "com.hm.thecircle.extra.initialSiteIdentifier"
        private const val TAG_VIDEO_GALLERY_FRAGMENT = "frag:videoGallery"

        public fun createIntent(context: Context, initialSiteIdentifier: SiteIdentifier? = null): Intent {
            val intent = Intent(context, VideoGalleryActivity::class.java)
            intent.putExtra(EXTRA_INITIAL_SITE_IDENTIFIER, initialSiteIdentifier)
            return intent
        }
    }
}

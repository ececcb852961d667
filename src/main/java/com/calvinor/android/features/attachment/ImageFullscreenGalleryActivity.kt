/*
 * Shows image URLs passed in the intent as a full-screen horizontal pager on black, opened at a
 * given page. createIntent packs the URLs and the start position, and onCreate reads them back and
 * builds the Compose pager. Each page is an ImageView filled by the app component's shared image
 * loader.
 */
package com.calvinor.android.features.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import coil.request.ImageRequest

/**
 * The images of a post, full screen, one a page, opened at the one that was tapped.
 */
class ImageFullscreenGalleryActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no URL list the pager has zero pages.
        val urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        // A missing position opens the first page.
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        val imageLoader = (application as core.ExternalLink).component.imageLoader
        setContent {
            // The page count is urls.size, so every page index the pager hands below is a valid
            // index into urls.
            val pager = rememberPagerState(initialPage = position) { urls.size }
            HorizontalPager(state = pager, modifier = Modifier.fillMaxSize().background(Color.Black)) { page ->
                AndroidView(
                    factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.FIT_CENTER } },
                    update = { view -> imageLoader.enqueue(ImageRequest.Builder(view.context).data(urls[page]).target(view).build()) },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        private const val EXTRA_POSITION = "com.hm.thecircle.extra.imagePosition"
        private const val EXTRA_URLS = "com.hm.thecircle.extra.imageUrls"

        /**
         * The URLs travel as an ArrayList extra copied from the given list. imagePosition picks
         * the page shown first.
         */
        fun createIntent(context: Context, imagePosition: Int, imageUrls: List<String>): Intent =
            Intent(context, ImageFullscreenGalleryActivity::class.java)
                .putExtra(EXTRA_POSITION, imagePosition)
                .putStringArrayListExtra(EXTRA_URLS, ArrayList(imageUrls))
    }
}

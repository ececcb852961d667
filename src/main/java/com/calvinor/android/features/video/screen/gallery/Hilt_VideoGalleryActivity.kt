package com.calvinor.android.features.video.screen.gallery

/**
 * Injects the video gallery from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_VideoGalleryActivity : core.InjectedActivity<VideoGalleryActivity>({ injectVideoGalleryActivity(it) })

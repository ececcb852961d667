package com.calvinor.android.features.post.ui.details

/**
 * Injects the post page from the app component before it is created, and builds its view models
 * from the component's factory.
 */
abstract class Hilt_PostDetailsActivity : core.InjectedActivity<PostDetailsActivity>({ injectPostDetailsActivity(it) }) {

    /** The page shows one post on its own rather than inside another screen. */
    open fun isStandalone(): Boolean = false
}

package com.calvinor.android.features.content.screen.details

import android.os.Bundle
import com.calvinor.android.R
import core.setTitledContent

/**
 * Injects the content screen from the app component before it is created, and builds its view
 * models from the component's factory. It lays the screen out as a toolbar with an up arrow over
 * the page.
 */
abstract class Hilt_ContentDetailsActivity : core.InjectedActivity<ContentDetailsActivity>({ injectContentDetailsActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setTitledContent(null, R.layout.content_details) { onSupportNavigateUp() }
    }
}

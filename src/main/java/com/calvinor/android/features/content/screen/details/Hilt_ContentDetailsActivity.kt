package com.calvinor.android.features.content.screen.details

import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar

/**
 * Injects the content screen from the app component before it is created, and builds its view
 * models from the component's factory. It lays the screen out as a toolbar with an up arrow over
 * the page.
 */
abstract class Hilt_ContentDetailsActivity : core.InjectedActivity<ContentDetailsActivity>({ injectContentDetailsActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.content_details)
        findViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setOnNavigationClickListener { onSupportNavigateUp() }
        }
    }
}

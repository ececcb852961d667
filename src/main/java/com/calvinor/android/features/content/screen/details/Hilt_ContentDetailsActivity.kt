package com.calvinor.android.features.content.screen.details

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar

/**
 * Injects the content screen from the app component before it is created, and builds its view
 * models from the component's factory. It lays the screen out as a toolbar with an up arrow over
 * the page.
 */
abstract class Hilt_ContentDetailsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectContentDetailsActivity(this as ContentDetailsActivity)
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.content_details)
        findViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setOnNavigationClickListener { onSupportNavigateUp() }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}

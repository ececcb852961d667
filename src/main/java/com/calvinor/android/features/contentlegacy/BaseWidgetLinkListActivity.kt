package com.calvinor.android.features.contentlegacy

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the link list screen from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class BaseWidgetLinkListActivity : WidgetBaseActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectWidgetLinkListActivity(this as WidgetLinkListActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}

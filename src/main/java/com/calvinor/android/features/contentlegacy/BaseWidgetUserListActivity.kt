package com.calvinor.android.features.contentlegacy

import android.os.Bundle

/** Injects the user list screen from the app component before it is created. */
abstract class BaseWidgetUserListActivity : WidgetBaseActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectWidgetUserListActivity(this as WidgetUserListActivity)
        super.onMAMCreate(savedInstanceState)
    }
}

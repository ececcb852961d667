package com.calvinor.android.features.microapp.screen

import android.os.Bundle

/**
 * Injects the micro-app screen from the app component before it is created.
 */
abstract class Hilt_MicroAppActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectMicroAppActivity(this as MicroAppActivity)
        super.onMAMCreate(savedInstanceState)
    }
}

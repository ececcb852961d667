package com.calvinor.android.app

import android.os.Bundle
import app.resources.Layouts

/**
 * The base of the app's screens that show one fragment: puts up the container the fragment goes in.
 */
abstract class BaseActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(Layouts.activityFragment)
    }
}

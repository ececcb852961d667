package com.calvinor.android.content

import android.content.Context
import android.content.SharedPreferences

/**
 * The application's own preferences file.
 */
class AppPreferences(context: Context) :
    SharedPreferences by context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE) {

    object Keys {
        /** The stored app version. */
        const val VERSION = "version"
    }
}

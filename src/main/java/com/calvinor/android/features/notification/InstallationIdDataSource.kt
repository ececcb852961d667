package com.calvinor.android.features.notification

import android.content.Context
import java.util.UUID

/**
 * The id of this installation of the app: made once, kept until the app is removed. The backend
 * knows the device by it.
 */
class InstallationIdDataSource(context: Context) {

    private val preferences = context.getSharedPreferences("installation", Context.MODE_PRIVATE)

    @Synchronized
    fun installationId(): String =
        preferences.getString(KEY_INSTALLATION_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_INSTALLATION_ID, it).apply() }

    private companion object {
        const val KEY_INSTALLATION_ID = "installation_id"
    }
}

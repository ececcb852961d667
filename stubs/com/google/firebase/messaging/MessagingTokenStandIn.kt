// Stands in for the token calls of Firebase Cloud Messaging (FirebaseMessaging.getToken and
// deleteToken), which ask Google's servers for the device's push token and can't reach them here
// (see README, "Stand-ins"). Receiving pushes stays on the served FirebaseMessagingService.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

/**
 * The push token of this installation: made once, on first asking, and kept until deleted; the
 * next one asked for after that is a new one. Like FirebaseMessaging, it needs the default
 * Firebase app to be initialised.
 */
class MessagingTokenStandIn private constructor(context: Context, private val app: FirebaseApp) {

    private val preferences = context.getSharedPreferences("messaging_token_stand_in", Context.MODE_PRIVATE)

    val token: Task<String>
        get() = synchronized(lock) {
            val token = preferences.getString(KEY_TOKEN, null)
                ?: "${app.options.gcmSenderId}:${UUID.randomUUID()}".also {
                    preferences.edit().putString(KEY_TOKEN, it).commit()
                }
            Tasks.forResult(token)
        }

    fun deleteToken(): Task<Void?> = synchronized(lock) {
        preferences.edit().remove(KEY_TOKEN).commit()
        Tasks.forResult(null)
    }

    companion object {
        private const val KEY_TOKEN = "token"
        private val lock = Any()

        /** Throws IllegalStateException, as FirebaseMessaging.getInstance does, before Firebase is initialised. */
        @JvmStatic
        fun getInstance(context: Context): MessagingTokenStandIn =
            MessagingTokenStandIn(context.applicationContext, FirebaseApp.getInstance())
    }
}

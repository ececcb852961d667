package com.calvinor.android.features.notification

import android.content.Context
import app.account.TokenStore

/**
 * The last push token Firebase gave this installation, kept in the app's private preferences.
 */
class PushTokenStore(context: Context) : TokenStore {

    private val preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)

    override fun clear() = preferences.edit().remove(TOKEN).apply()

    override fun get(): String? = preferences.getString(TOKEN, null)

    override fun save(token: String) = preferences.edit().putString(TOKEN, token).apply()

    private companion object {
        const val TOKEN = "token"
    }
}

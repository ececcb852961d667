package com.calvinor.android.features.notification

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.MessagingTokenStandIn
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger

/**
 * The device's Firebase messaging token.
 */
class MessagingProvider(private val messaging: () -> MessagingTokenStandIn) {

    /**
     * The current token, or null when Firebase can't give one.
     */
    suspend fun getToken(): String? = suspendCancellableCoroutine { continuation ->
        messaging().token.addOnCompleteListener { task ->
            task.exception?.let { Logger.e(it, "Failed to get the messaging token") }
            continuation.resume(if (task.isSuccessful) task.result else null)
        }
    }

    /**
     * Blocks until Firebase has dropped the token, so no push reaches a signed-out device.
     */
    fun deleteToken() {
        Tasks.await(messaging().deleteToken())
    }
}

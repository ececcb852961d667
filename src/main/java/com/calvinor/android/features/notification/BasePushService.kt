package com.calvinor.android.features.notification

import android.content.Intent
import app.core.FirebasePushServiceBase
import com.calvinor.android.http.model.ApiPush
import com.google.firebase.messaging.RemoteMessage

/**
 * Base of [PushReceptionService]: [FirebasePushServiceBase] injects its fields when the service is
 * created; this hands every Firebase message on to [onHandleWork] as an [ApiPush], and registers a
 * new token with the backend.
 */
abstract class BasePushService : FirebasePushServiceBase() {

    /**
     * Firebase calls this on its own worker thread, so the work runs right here.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val push = ApiPush.fromData(message.data)
        onHandleWork(Intent().putExtra("com.hm.thecircle.extra.DATA", push))
    }

    override fun onNewToken(token: String) {
        RegistrationLauncher.startRegistration(this, RegistrationRequest.Register)
    }

    protected abstract fun onHandleWork(intent: Intent)
}

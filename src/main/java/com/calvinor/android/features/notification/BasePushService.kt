package com.calvinor.android.features.notification

import android.content.Intent
import app.core.FirebasePushServiceBase
import com.calvinor.android.http.model.ApiPush
import com.google.firebase.messaging.RemoteMessage
import app.account.TokenStore
import eventbus.EventBus
import javax.inject.Inject
import mobileconfig.MobileConfigurationUseCase
import notification.usecase.NotificationChannelUseCase

/**
 * Base of [PushReceptionService]: [FirebasePushServiceBase] injects its fields when the service is
 * created; this hands every Firebase message on to [onHandleWork] as an [ApiPush] (its channels
 * made first) and then to the screens through the [EventBus], and keeps a new token and registers
 * it with the backend.
 */
abstract class BasePushService : FirebasePushServiceBase() {

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    @Inject
    lateinit var tokenStore: TokenStore

    @Inject
    lateinit var channelManager: NotificationChannelUseCase

    /**
     * Firebase calls this on its own worker thread, so the work runs right here.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val push = ApiPush.fromData(message.data)
        channelManager.createChannels()
        onHandleWork(Intent().putExtra("com.hm.thecircle.extra.DATA", push))
        eventBus.post(push)
    }

    override fun onNewToken(token: String) {
        tokenStore.save(token)
        RegistrationLauncher.startRegistration(this, RegistrationRequest.Register)
    }

    protected abstract fun onHandleWork(intent: Intent)
}

package app.account

import android.content.Context
import app.account.model.OwnerConfig
import com.calvinor.android.features.notification.RegistrationLauncher
import com.calvinor.android.features.notification.RegistrationRequest
import playback.PlaybackEvent

/**
 * The owner's session as sign-in drives it: the owner kept on sign-in, with the device registered
 * for their pushes and with the chat, which connects them; and disconnected from the chat and
 * logged out on sign-out.
 */
class SessionHandlerImpl(
    private val context: Context,
    private val ownerUseCase: OwnerUseCase,
    private val ownerLocalDataSource: AccountScreen,
    private val chatConnection: Lifecycle,
) : SessionHandler {

    override fun getState(): PlaybackEvent = ownerUseCase.getOwner()

    override fun onSignIn(accountInfo: OwnerConfig) {
        ownerLocalDataSource.trigger(accountInfo)
        RegistrationLauncher.startRegistration(context, RegistrationRequest.Register)
        RegistrationLauncher.startRegistration(context, RegistrationRequest.GetStream)
    }

    override fun onSignOut() {
        chatConnection.cancel()
        ownerUseCase.logout(context)
    }
}

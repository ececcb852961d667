package app.account

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.account.model.OwnerConfig
import com.calvinor.android.features.notification.RegistrationLauncher
import com.calvinor.android.features.notification.RegistrationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import playback.PlaybackEvent

/**
 * The signed-in owner for the rest of the app: its session, its config, loading it and logging it
 * out. The owner itself is kept by the owner local data source.
 */
class OwnerUseCase(
    private val ownerLocalDataSource: AccountScreen,
    private val tokenLocalDataSource: ScreenModel,
) : OwnerLoader {

    fun getOwner(): PlaybackEvent = ownerLocalDataSource.state.toPlaybackEvent()

    fun observeOwner(): Flow<PlaybackEvent> = ownerLocalDataSource.observeState().map { it.toPlaybackEvent() }

    fun ownerState(): LiveData<PlaybackEvent> = observeOwner().asLiveData()

    fun observeOwnerConfig(): Flow<OwnerConfig?> = ownerLocalDataSource.observeState()

    /**
     * Reads the stored owner again. With none stored, no one is signed in.
     */
    override fun load(callback: OwnerLoader.Callback<OwnerResponse.Success, String>) {
        ownerLocalDataSource.refresh()
        val owner = ownerLocalDataSource.state
        if (owner != null) {
            callback.onLoaded(OwnerResponse.Success(owner))
        } else {
            callback.onError("You are not signed in.")
        }
    }

    /**
     * Unregisters the device from the owner's pushes, forgets the owner and its organization's
     * token, then starts the app again from its launch screen, the sign-in, with the screens that
     * were open closed.
     */
    fun logout(context: Context) {
        // The device is unregistered with the token of the owner leaving, at the backend they used.
        tokenLocalDataSource.cell?.let {
            RegistrationLauncher.startRegistration(context, RegistrationRequest.Unregister(it.token, it.cellUrl))
        }
        ownerLocalDataSource.trigger(null)
        tokenLocalDataSource.reset()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun OwnerConfig?.toPlaybackEvent() =
        if (this == null) PlaybackEvent.LoggedOut else PlaybackEvent.Loaded(this)
}

/*
 * Turns invitation commands into one StateFlow of State. CreateInvitation launches create in the
 * scope: it marks loading, then on the executor gets the one-time code, the login link and, in
 * QR_CODE mode, its image, and replaces the whole state with the result or an error. CopyLink and
 * Close act at once on the caller's thread.
 */
package inviteprocessing

import analytics.TrackingManager
import android.graphics.Bitmap
import app.navigation.event.NavigationEvent
import clipboard.ClipboardUseCase
import deeplink.DeepLinkUseCase
import errors.ErrorMessage
import invitecolleague.InviteColleagueUseCase
import invitemode.InviteMode
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationStore
import qrcode.QrCodeUseCase

/**
 * Runs the invitation of a colleague: a one-time code of the signed-in person, the app's link that
 * signs in with it, and in [inviteMode] QR_CODE its QR code; the link can be copied. The work runs on
 * [backgroundTaskExecutor], in [coroutineScope].
 */
class ValreZaProcessor(
    private val navigationStore: NavigationStore,
    private val inviteColleagueUseCase: InviteColleagueUseCase,
    private val deepLinkUseCase: DeepLinkUseCase,
    private val qrCodeUseCase: QrCodeUseCase,
    private val clipboardUseCase: ClipboardUseCase,
    private val coroutineScope: CoroutineScope,
    @Suppress("unused") private val trackingManager: TrackingManager,
    backgroundTaskExecutor: Executor,
    private val inviteMode: InviteMode,
) {
    /** How the invitation stands: being made, made (its link, QR code and end), or failed. */
    data class State(
        val mode: InviteMode,
        val isLoading: Boolean = false,
        val link: String? = null,
        val qrCode: Bitmap? = null,
        val expiresAt: Long? = null,
        val error: ErrorMessage? = null,
    )

    private val background = backgroundTaskExecutor.asCoroutineDispatcher()

    private val mutableState = MutableStateFlow(State(inviteMode))
    val state: StateFlow<State> = mutableState

    fun process(command: ValreZaCommand) {
        when (command) {
            ValreZaCommand.CreateInvitation -> coroutineScope.launch { create() }
            // Does nothing until an invitation has been made, since link is null before that and
            // after a failure.
            ValreZaCommand.CopyLink -> mutableState.value.link?.let { clipboardUseCase.copy(LINK_LABEL, it) }
            ValreZaCommand.Close -> navigationStore.dispatch(NavigationEvent.Close)
        }
    }

    private suspend fun create() {
        // Each run starts from a fresh State, so an earlier link, QR code or error is cleared
        // while loading.
        mutableState.value = State(inviteMode, isLoading = true)
        // The result is assigned once withContext returns to the scope's context; isLoading is
        // false in both outcomes because a new State is built.
        mutableState.value = withContext(background) {
            try {
                val invitation = inviteColleagueUseCase.invite()
                val link = deepLinkUseCase.createLoginLink(invitation.code)
                // The QR code encodes the link at QR_CODE_SIZE; in LINK mode qrCode stays null.
                val qrCode = if (inviteMode == InviteMode.QR_CODE) qrCodeUseCase.encode(link, QR_CODE_SIZE) else null
                State(inviteMode, link = link, qrCode = qrCode, expiresAt = invitation.expiresAt)
            } catch (e: Exception) {
                // Any Exception becomes an error message, including the one invite throws when no
                // one is signed in; the text falls back to toString when message is null.
                State(inviteMode, error = ErrorMessage.of(e.message ?: e.toString()))
            }
        }
    }

    private companion object {
        const val LINK_LABEL = "Invitation"
        const val QR_CODE_SIZE = 512
    }
}

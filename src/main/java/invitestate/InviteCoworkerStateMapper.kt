package invitestate

import android.graphics.Bitmap
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import errors.ErrorMessage
import inviteprocessing.ValreZaProcessor
import java.util.Date
import locale.DateTimeFormatProvider
import playback.PlaybackEvent

/**
 * What the invitation shows, from its processor's state: who invites, the link and its QR code,
 * until when it holds (in the device's format), and whether it is being made or failed.
 */
class InviteCoworkerStateMapper(
    processor: ValreZaProcessor,
    loggedInUser: PlaybackEvent,
    dateTimeFormatProvider: DateTimeFormatProvider,
) : MediatorLiveData<InviteCoworkerStateMapper.InviteCoworkerState>() {

    data class InviteCoworkerState(
        val inviterName: String?,
        val isLoading: Boolean,
        val link: String?,
        val qrCode: Bitmap?,
        val validUntil: String?,
        val error: ErrorMessage?,
    )

    init {
        val inviterName = (loggedInUser as? PlaybackEvent.Loaded)?.config?.user?.fullName
        addSource(processor.state.asLiveData()) { state ->
            value = InviteCoworkerState(
                inviterName = inviterName,
                isLoading = state.isLoading,
                link = state.link,
                qrCode = state.qrCode,
                validUntil = state.expiresAt?.let { dateTimeFormatProvider.format.format(Date(it)) },
                error = state.error,
            )
        }
    }
}

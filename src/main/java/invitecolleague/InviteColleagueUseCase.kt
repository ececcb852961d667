package invitecolleague

import app.account.OwnerUseCase
import app.network.BackendApi
import playback.PlaybackEvent

/**
 * Makes the invitation of a colleague: a one-time code of the signed-in person, good for one
 * sign-in until it ends.
 */
class InviteColleagueUseCase(
    private val backendApi: BackendApi,
    private val ownerUseCase: OwnerUseCase,
) {
    data class Invitation(val code: String, val expiresAt: Long)

    suspend fun invite(): Invitation {
        val owner = (ownerUseCase.getOwner() as? PlaybackEvent.Loaded)?.config ?: error("No one is signed in")
        val otp = backendApi.getQrCodeOtp(owner.tenant.id, owner.user.id)
        return Invitation(otp.otp, otp.expiresAt)
    }
}

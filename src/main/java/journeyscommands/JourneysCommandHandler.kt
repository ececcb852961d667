package journeyscommands

import analytics.TrackingManager
import app.account.OwnerUseCase
import app.upload.UrlBuilder
import journeyseffects.JourneysEffect
import journeysusecases.JourneysUseCases
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * Runs the journeys' commands and effects in [scope]; none is named yet, so there is nothing to run.
 */
@Suppress("UNUSED_PARAMETER")
class JourneysCommandHandler(
    ownerUseCase: OwnerUseCase,
    journeysUseCases: JourneysUseCases,
    journeyWebLinkUrlBuilder: UrlBuilder,
    scope: CoroutineScope,
    trackingManager: TrackingManager,
    executor: Executor,
) {
    fun handleCommand(command: JourneysCommand) = Unit

    fun handleEffect(effect: JourneysEffect) = Unit
}

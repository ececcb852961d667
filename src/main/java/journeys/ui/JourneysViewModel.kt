/*
 * Builds one command handler bound to the view model's scope from the owner and journeys use
 * cases. State comes from mapping the observed owner together with that handler and the date
 * formatter. The UI sends commands and effects straight to the same handler. It observes the
 * results either as LiveData or as a flow of booleans that mark owner changes.
 */
package journeys.ui

import app.account.OwnerUseCase
import analytics.TrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import datetime.DateTimeFormatter
import journeyscommands.JourneysCommand
import journeyscommands.JourneysCommandHandler
import journeyseffects.JourneysEffect
import journeysstate.JourneysEvent
import journeysstate.JourneysStateMapper
import journeysusecases.JourneysUseCases
import kotlinx.coroutines.flow.Flow
import app.upload.UrlBuilder
import java.util.concurrent.Executor

/**
 * The journeys view model.
 */
class JourneysViewModel(
    journeysUseCases: JourneysUseCases,
    journeyWebLinkUrlBuilder: UrlBuilder,
    private val ownerUseCase: OwnerUseCase,
    trackingManager: TrackingManager,
    dateTimeFormatter: DateTimeFormatter,
    executor: Executor,
) : ViewModel() {

    /**
     * Must stay declared above state, because property initializers run in order and state reads
     * this handler; moved below, it would still be null when state is built.
     */
    private val commandHandler =
        JourneysCommandHandler(
            ownerUseCase,
            journeysUseCases,
            journeyWebLinkUrlBuilder,
            viewModelScope,
            trackingManager,
            executor,
        )

    /**
     * The journey State
     */
    val state: LiveData<JourneysEvent> = JourneysStateMapper(
        ownerUseCase.observeOwner(),
        commandHandler,
        dateTimeFormatter,
    )

    /**
     * Emits, for each state update, whether it reports a changed owner.
     */
    val stateFlow: Flow<Boolean> =
        FilteredCollectFlow(state.asFlow())

    /**
     * Dispatch a command
     */
    fun dispatchCommand(command: JourneysCommand) {
        commandHandler.handleCommand(command)
    }

    /**
     * Dispatch a effect
     */
    fun dispatchEffect(command: JourneysEffect) {
        commandHandler.handleEffect(command)
    }
}

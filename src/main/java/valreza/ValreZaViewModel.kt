/*
 * Builds a view model that passes commands to a ValreZaProcessor and exposes state mapped from
 * that processor. The constructor creates the processor from the injected use cases, tracking
 * manager, executor, navigation store and invite mode, and binds it to viewModelScope. uiState
 * then wraps the same processor in an InviteCoworkerStateMapper, together with the owner and a
 * date format provider. Callers send input through handleCommand, and createFactory builds
 * instances by delegating to an AssistedFactory.
 */
package valreza

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.account.OwnerUseCase

import inviteprocessing.ValreZaCommand
import inviteprocessing.ValreZaProcessor

import java.util.concurrent.Executor

import invitecolleague.InviteColleagueUseCase

import locale.DateTimeFormatProvider

import deeplink.DeepLinkUseCase

import analytics.TrackingManager

import clipboard.ClipboardUseCase

import navigation.NavigationStore

import qrcode.QrCodeUseCase

import invitemode.InviteMode

import invitestate.InviteCoworkerStateMapper

class ValreZaViewModel(
    ownerUseCase: OwnerUseCase,
    deepLinkUseCase: DeepLinkUseCase,
    inviteColleagueUseCase: InviteColleagueUseCase,
    qrCodeUseCase: QrCodeUseCase,
    clipboardUseCase: ClipboardUseCase,
    trackingManager: TrackingManager,
    dateTimeFormatProvider: DateTimeFormatProvider,
    executor: Executor,
    navigationStore: NavigationStore,
    mode: InviteMode
) : ViewModel() {

    companion object {
        /**
         * Builds a factory that creates the view model through the assisted factory
         * with the given navigation store and invite mode.
         */
        fun createFactory(
            assistedFactory: AssistedFactory,
            navigationStore: NavigationStore,
            mode: InviteMode
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored and the cast is unchecked, so this factory must only
                    // be asked for an ValreZaViewModel.
                    return assistedFactory.create(navigationStore, mode) as T
                }
            }
        }
    }

    /**
     * Coroutines launched in viewModelScope are cancelled when the view model is cleared. The
     * processor must be initialized before uiState, because property initializers run in
     * declaration order and the mapper reads it.
     */
    private val processor = ValreZaProcessor(
        navigationStore = navigationStore,
        inviteColleagueUseCase = inviteColleagueUseCase,
        deepLinkUseCase = deepLinkUseCase,
        qrCodeUseCase = qrCodeUseCase,
        clipboardUseCase = clipboardUseCase,
        coroutineScope = viewModelScope,
        trackingManager = trackingManager,
        backgroundTaskExecutor = executor,
        inviteMode = mode
    )

    /**
     * The owner is fetched once, when the view model is constructed, and is passed to the mapper
     * as a value.
     */
    val uiState: LiveData<*> = InviteCoworkerStateMapper(
        processor = processor,
        loggedInUser = ownerUseCase.getOwner(),
        dateTimeFormatProvider = dateTimeFormatProvider
    )

    /**
     * Each command goes unchanged to the processor, and the view model adds no handling of its
     * own.
     */
    fun handleCommand(command: ValreZaCommand) {
        processor.process(command)
    }

    /**
     * createFactory calls create with the navigation store and mode it was given.
     */
    interface AssistedFactory {

        fun create(navigationStore: NavigationStore, inviteMode: InviteMode): ValreZaViewModel
    }
}

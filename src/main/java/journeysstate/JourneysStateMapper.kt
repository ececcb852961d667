package journeysstate

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import datetime.DateTimeFormatter
import journeyscommands.JourneysCommandHandler
import kotlinx.coroutines.flow.Flow
import playback.PlaybackEvent

/**
 * The journeys' state from the signed-in owner: each owner given is an update, which tells whether
 * another person is signed in than before.
 */
class JourneysStateMapper(
    owner: Flow<PlaybackEvent>,
    @Suppress("UNUSED_PARAMETER") commandHandler: JourneysCommandHandler,
    @Suppress("UNUSED_PARAMETER") dateTimeFormatter: DateTimeFormatter,
) : MediatorLiveData<JourneysEvent>() {

    private var seen = false
    private var userId: String? = null

    init {
        addSource(owner.asLiveData()) { event ->
            val id = (event as? PlaybackEvent.Loaded)?.config?.user?.id
            value = JourneysEvent.Update(if (seen) OwnerUpdate.Changed(id != userId) else OwnerUpdate.Initial)
            seen = true
            userId = id
        }
    }
}

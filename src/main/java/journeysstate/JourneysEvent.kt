package journeysstate

/**
 * The journeys' state: an update of the signed-in owner.
 */
sealed class JourneysEvent {
    class Update(private val update: OwnerUpdate) : JourneysEvent() {
        fun value(): OwnerUpdate = update
    }
}

package journeyseffects

/** An effect the journeys' screen reports back; the first commit names none yet. */
sealed interface JourneysEffect

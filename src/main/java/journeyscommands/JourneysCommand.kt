package journeyscommands

/** A command to the journeys; the first commit names none yet. */
sealed interface JourneysCommand

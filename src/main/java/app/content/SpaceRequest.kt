package app.content

/** What a use case is asked about a space: to observe it (and load it so it can be observed). */
sealed interface SpaceRequest {
    val space: Space

    data class Observe(override val space: Space) : SpaceRequest
}

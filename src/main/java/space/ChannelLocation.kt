package space

/**
 * Where the space's post is on the map, once resolved from its coordinates.
 */
sealed class ChannelLocation {
    data class Resolved(val latitude: Double, val longitude: Double) : ChannelLocation()
    data object Unresolved : ChannelLocation()

    /** A post that has a place, by its coordinates. */
    data class Post(val coordinates: Coordinates)

    data class Coordinates(val latitude: Double, val longitude: Double)
}

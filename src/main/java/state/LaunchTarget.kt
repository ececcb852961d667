package state

/** Where an incoming link goes. */
sealed class LaunchTarget {
    /** A link the app opens. */
    data class Link(val url: String) : LaunchTarget()

    /** Not a link the app can open. */
    object Unsupported : LaunchTarget()
}

package events

import links.Link

/**
 * What reaches a screen that the app is opened at from outside, such as a home-screen shortcut.
 */
sealed class ExternalLinkEvent {
    /** Open the app at this directory; at the directories with none. */
    data class Open(val directory: Link?) : ExternalLinkEvent()

    /** The navigation asked for was done. */
    object Dismiss : ExternalLinkEvent()
}

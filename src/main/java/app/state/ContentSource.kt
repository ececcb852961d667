package app.state

import app.navigation.ReactionEmoji

/** A page's state as far as its content and the reactions it takes go. */
interface ContentSource {
    val title: String?
    val contentAvailable: Boolean
    val availableEmojiReactions: List<ReactionEmoji>

    fun withContentAvailable(contentAvailable: Boolean): ContentSource
    fun withAvailableEmojiReactions(availableEmojiReactions: List<ReactionEmoji>): ContentSource
}

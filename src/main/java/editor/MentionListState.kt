package editor

import users.CommentAuthor

/**
 * The list of people to mention under the editor: hidden while no mention is being typed, idle
 * while only the trigger is typed, searching for the typed name, showing the people found, or
 * closed once the text lost focus.
 */
sealed class MentionListState {
    object Hidden : MentionListState()

    data class Idle(val query: String) : MentionListState()

    data class Searching(val query: String) : MentionListState()

    data class Results(val query: String, val users: List<CommentAuthor>) : MentionListState()

    object Closed : MentionListState()
}

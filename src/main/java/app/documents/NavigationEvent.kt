package app.documents

/** A move the document browser made: to [Navigate.entry], or back. */
sealed class NavigationEvent {
    data class Navigate(val entry: String) : NavigationEvent()
    object Back : NavigationEvent()
}

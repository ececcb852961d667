package app.documents

/** What a document browser asks of its navigation: open [Navigate.entry], go back, forget the last event, or take a kept state. */
sealed class NavigationCommand {
    data class Navigate(val entry: String) : NavigationCommand()
    object Back : NavigationCommand()
    object Reset : NavigationCommand()
    data class Restore(val state: NavigationState) : NavigationCommand()
}

package app.documents

/**
 * What the document list screen asks of its view model.
 */
sealed class Command {
    // Shows the documents of this query; null keeps the current list.
    data class SetQuery(val query: Query?) : Command()

    object DismissError : Command()

    object Refresh : Command()

    object Retry : Command()
}

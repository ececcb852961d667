package app.learningstore

import app.learning.LearningListItem
import errors.LoadError

/** What the learning store is told: to load the first or the next page, and what loading gave. */
sealed class LearningCommand {
    object Load : LearningCommand()
    object LoadMore : LearningCommand()
    data class PageLoaded(val nextPage: Int?) : LearningCommand()
    data class LoadFailed(val error: LoadError) : LearningCommand()
    data class ItemsChanged(val items: List<LearningListItem>) : LearningCommand()
}

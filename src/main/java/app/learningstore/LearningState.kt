package app.learningstore

import app.learning.LearningListItem
import errors.LoadError

/** The owner's current learnings as cached, whether a page is loading, the next page to load and the last failure. */
data class LearningState(
    val items: List<LearningListItem> = emptyList(),
    val isLoading: Boolean = false,
    val nextPage: Int? = 0,
    val error: LoadError? = null,
)

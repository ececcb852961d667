package app.postaction

/** The [result] of a request the post page made (an app.bookmark or app.attendance result). */
data class ResultAction(val result: Any) : Action

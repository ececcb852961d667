package space

import app.space.state.Action

/**
 * The kind of learning the space's learning tab shows.
 */
data class LearningType(val type: String) : Action

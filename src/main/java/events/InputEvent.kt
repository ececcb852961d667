package events

import input.InputData

/** A change to what a page's input holds. */
sealed class InputEvent {
    data class Changed(val data: InputData) : InputEvent()
}

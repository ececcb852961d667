package components

/**
 * The control a list row ends with, to select it.
 */
sealed class SelectionControl {
    /** A radio button: one row of the list is selected. */
    data class Radio(val selected: Boolean, val onSelected: (Boolean) -> Unit) : SelectionControl()
}

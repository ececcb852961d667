package ui.actions

/** A row of social actions, in the order shown. */
data class ServiceComponent(val items: List<ActionItemModel>)

package ec0

/** The page a widget shows on: its content item and the organisation that holds it. */
data class WidgetContext(val contentId: String, val organizationId: String?)

package app.paging

/**
 * What a link widget screen loaded: the widget with its links.
 */
data class ItemsPayload(
    val widget: Widget.LinkWidget,
)

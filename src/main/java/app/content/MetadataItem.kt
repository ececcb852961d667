package app.content

/**
 * One named value shown with a page, such as its department or its owner.
 */
data class MetadataItem(
    val label: String,
    val value: String?,
)

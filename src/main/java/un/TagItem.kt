package un

/**
 * One tag of a TagGroupView: the label shown, and the value handed to onClick when it is tapped.
 */
data class TagItem<T>(
    val label: String,
    val value: T,
    val onClick: ((T) -> Unit)? = null,
)

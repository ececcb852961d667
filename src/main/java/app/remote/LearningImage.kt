package app.remote

/**
 * A story as the backend sends it: who posted it, when, where, and its flags.
 */
data class LearningImage(
    val containerParent: ContainerParent? = null,
    val link: Link? = null,
    val isPinned: Boolean? = null,
    val isEdited: Boolean? = null,
    val dueDate: String? = null,
    val isHidden: Boolean? = null,
    val creator: Link? = null,
)

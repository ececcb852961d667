package app.remote

/**
 * A notification as the backend sends it. The group may come as a container or only as a link.
 */
data class Notification(
    val dueDate: String? = null,
    val creator: Link? = null,
    val type: NotificationType? = null,
    val containerParent: ContainerParent? = null,
    val link: Link? = null,
)

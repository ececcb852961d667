/*
 * Models a notification as one of seven data classes that carry the same three fields. Code can
 * branch on the kind with an exhaustive when over the sealed class, and read id, author and
 * container through the base type without a cast.
 */
package app.content

/**
 * Why something shows up in the person's notifications, with who it comes from and where it
 * happened. The container may be unknown.
 */
sealed class Notification2 {
    abstract val id: String
    abstract val author: Author
    /**
     * Can be null for every kind, so any code that reads where a notification happened must handle
     * the null case.
     */
    abstract val container: ContainerRef?

    data class NewNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()

    /**
     * Each kind declares identical fields, but data class equality also compares the class. A
     * ShareNotification and a FollowNotification with the same id, author and container are
     * therefore never equal.
     */
    data class ShareNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()

    data class FollowNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()

    data class AttendeeNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()

    data class CommentNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()

    data class EnrollmentNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()

    data class UnknownNotification(
        override val id: String,
        override val author: Author,
        override val container: ContainerRef?,
    ) : Notification2()
}

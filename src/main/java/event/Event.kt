package event

import entity.EntityIdentifier

/** What the report details screen tells its view model. */
sealed class Event {
    /** The details of the report about this post or comment are shown. */
    data class Load(val entityIdentifier: EntityIdentifier) : Event()
    object Back : Event()
}

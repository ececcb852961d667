package app.content

/** The id of an event, as the mappers name it. */
typealias EventId = ContentId.EventId

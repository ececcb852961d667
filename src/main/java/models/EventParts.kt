package models

import kotlinx.serialization.Serializable

// The parts of an event preview (ApiEventPreview) that the backend sends as objects of their own.

/** The community an event belongs to. */
@Serializable
data class Community(val id: String? = null, val name: String? = null)

/** The text shown on an event's external link. */
@Serializable
data class ExternalUrlLabel(val label: String? = null)

/** The point of an event's image that crops keep in view, as fractions of its width and height. */
@Serializable
data class MediaUrlBuilder(val x: Double? = null, val y: Double? = null)

/** A person who organises an event. */
@Serializable
data class Organizer(val id: String? = null, val name: String? = null, val avatarUrl: String? = null)

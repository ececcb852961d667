package items

import components.Media

/** A post's pictures and video, in order, and its files. */
data class EventGallery(val items: List<EventItem.Gallery>, val media: Media?)

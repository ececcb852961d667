package components

import items.EventItem

/** The files of a post as listed, and the label of those left out ("and 2 more"), if any. */
data class Media(val items: List<EventItem.Media.Item>, val more: ComposerFlags?)

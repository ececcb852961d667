package app.postaction

/** The pictures at [urls] are to be shown full screen, from the one at [index]. */
data class ImageGalleryOpened(val urls: List<String>, val index: Int) : Action

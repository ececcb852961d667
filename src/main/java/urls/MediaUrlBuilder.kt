package urls

/** Builds the address of an uploaded media from its id: the [app.upload.PathEncoder]. */
typealias MediaUrlBuilder = app.upload.PathEncoder

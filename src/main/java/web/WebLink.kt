package web

import app.content.SpaceIdentifier
import app.model.ref.ItemRef
import videodata.VideoIdentifier

/** A link to one of the organisation's web pages, as the app tells them apart. */
abstract class WebLink {
    /** A post of a community. */
    data class Post(val postId: String) : WebLink()

    /** A space or community. */
    data class Space(val space: SpaceIdentifier) : WebLink()

    /** An article. */
    data class ContentLink(val itemRef: ItemRef) : WebLink()

    /** A video, in a playlist or alone. */
    data class Video(val video: VideoIdentifier) : WebLink()

    /** Another page of the organisation's site, shown in the app's web view. */
    data class Page(val url: String) : WebLink()
}

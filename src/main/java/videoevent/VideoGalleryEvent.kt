package videoevent

import site.SiteIdentifier

/** What the video gallery is asked to do. */
sealed class VideoGalleryEvent {
    /** Loads the first page of the videos, of one site or of all; once per view model. */
    data class Load(val site: SiteIdentifier?) : VideoGalleryEvent()

    /** Loads the next page, if there is one and none is loading. */
    object LoadMore : VideoGalleryEvent()

    /** The toolbar's up arrow. */
    object NavigateUp : VideoGalleryEvent()

    /** The system's back, from the action bar's up. */
    object Back : VideoGalleryEvent()
}

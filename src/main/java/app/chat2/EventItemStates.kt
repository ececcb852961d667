package app.chat2

import app.content.AttendanceStatus
import items.EventItem
import ui.ImageSource

/** The status row's state of the person's answer to an event; asked to attend, they have not answered yet. */
internal fun AttendanceStatus.toItemState(): EventItem.ItemState = when (this) {
    AttendanceStatus.GOING -> EventItem.ItemState.GOING
    AttendanceStatus.NOT_GOING -> EventItem.ItemState.NOT_GOING
    AttendanceStatus.NOT_SURE -> EventItem.ItemState.MAYBE
    AttendanceStatus.ATTEND -> EventItem.ItemState.UNANSWERED
}

/** The thumbnail of a picture, from its details. */
internal fun fromImage(image: media.Image): ImageSource.Web = ImageSource.Web(image.url)

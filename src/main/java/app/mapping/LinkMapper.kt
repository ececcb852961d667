/*
 * Stores an event video as a link whose url is the attachment's name, and rebuilds the attachment
 * from that url.
 */
package app.mapping

import app.content.EventVideo
import app.content.TagName
import storage.common.LinkDto

object LinkMapper {
    fun toLinkDto(video: EventVideo): LinkDto = LinkDto(url = video.attachment.name)

    fun fromLinkDto(dto: LinkDto): EventVideo = EventVideo(attachment = TagName(dto.url))
}

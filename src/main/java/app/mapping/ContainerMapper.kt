/*
 * Converts container references to and from their stored form. When writing, the sealed subtype of
 * the reference picks the stored type tag. When reading, that tag picks which subtype to rebuild,
 * and the stored id is wrapped back in the matching reference class. Title, description and url
 * are copied unchanged in both directions.
 */
package app.mapping

import app.content.CommunityRef
import app.content.ContainerRef
import app.content.SiteParentRef
import app.content.Space
import app.content.VideoGalleryRef
import app.mapper2.toApiVisibility
import app.mapper2.toDomainVisibility
import storage.common.ContainerDto
import storage.common.ContainerType

object ContainerMapper {
    fun toContainerDto(container: ContainerRef): ContainerDto {
        // This `when` is exhaustive over the sealed subtypes, so a new container kind fails to
        // compile here until it gets a type tag.
        val type = when (container) {
            is ContainerRef.CommunityContainer -> ContainerType.COMMUNITY
            is ContainerRef.SpaceContainer -> ContainerType.SPACE
            is ContainerRef.VideoGalleryContainer -> ContainerType.VIDEO_GALLERY
            is ContainerRef.SiteParentContainer -> ContainerType.SITE_PARENT
        }
        // Only communities and spaces carry a visibility.
        val visibility = when (container) {
            is ContainerRef.CommunityContainer -> container.privacy?.toDomainVisibility()
            is ContainerRef.SpaceContainer -> container.privacy?.toDomainVisibility()
            is ContainerRef.VideoGalleryContainer -> null
            is ContainerRef.SiteParentContainer -> null
        }
        // The id comes from the reference's own ref, whatever the subtype is.
        return ContainerDto(
            type = type,
            id = container.ref.id,
            title = container.title,
            description = container.description,
            url = container.url,
            visibility = visibility
        )
    }

    /**
     * Only the community and space branches read visibility back, so a visibility stored with a
     * video gallery or site parent tag is ignored. A null visibility stays null through the safe
     * call.
     */
    fun fromContainerDto(dto: ContainerDto): ContainerRef = when (dto.type) {
        ContainerType.COMMUNITY -> ContainerRef.CommunityContainer(
            community = CommunityRef(dto.id),
            title = dto.title,
            description = dto.description,
            url = dto.url,
            privacy = dto.visibility?.toApiVisibility()
        )
        ContainerType.SPACE -> ContainerRef.SpaceContainer(
            space = Space(dto.id),
            title = dto.title,
            description = dto.description,
            url = dto.url,
            privacy = dto.visibility?.toApiVisibility()
        )
        ContainerType.VIDEO_GALLERY -> ContainerRef.VideoGalleryContainer(
            videoGallery = VideoGalleryRef(dto.id),
            title = dto.title,
            description = dto.description,
            url = dto.url
        )
        ContainerType.SITE_PARENT -> ContainerRef.SiteParentContainer(
            site = SiteParentRef(dto.id),
            title = dto.title,
            description = dto.description,
            url = dto.url
        )
    }
}

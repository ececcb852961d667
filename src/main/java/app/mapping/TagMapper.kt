/*
 * Converts tags to and from their stored form by copying name and count and mapping the kind
 * between the two enums. The list helpers convert one element at a time and keep the order.
 */
package app.mapping

import app.content.Tag
import app.content.TagKind
import storage.common.TagDto
import storage.common.TagKindDto

object TagMapper {
    fun toTagDto(tag: Tag): TagDto = TagDto(
        name = tag.name,
        kind = toTagKindDto(tag.kind),
        count = tag.count
    )

    fun toTagDtos(tags: List<Tag>): List<TagDto> = tags.map { tag -> toTagDto(tag) }

    fun toTagKindDto(kind: TagKind): TagKindDto = when (kind) {
        TagKind.LEGACY -> TagKindDto.LEGACY
        TagKind.FOLKSONOMY -> TagKindDto.FOLKSONOMY
    }

    fun toTag(dto: TagDto): Tag = Tag(
        name = dto.name,
        kind = toTagKind(dto.kind),
        count = dto.count
    )

    fun toTags(dtos: List<TagDto>): List<Tag> = dtos.map { dto -> toTag(dto) }

    /**
     * Both kind conversions are exhaustive, so a new kind on either side must be mapped before
     * this compiles.
     */
    fun toTagKind(kind: TagKindDto): TagKind = when (kind) {
        TagKindDto.LEGACY -> TagKind.LEGACY
        TagKindDto.FOLKSONOMY -> TagKind.FOLKSONOMY
    }
}

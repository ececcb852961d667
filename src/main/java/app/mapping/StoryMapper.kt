/*
 * Converts stories to and from their stored form. Id, title and timestamps are copied directly,
 * and the author, container and profile are handed to the source, container and profile mappers.
 * The list helpers convert each element in order, so those mappers' rules, such as a null profile
 * name becoming an empty string, apply to every story.
 */
package app.mapping

import app.content.Story
import storage.common.StoryDto

object StoryMapper {
    fun toStoryDto(story: Story): StoryDto = StoryDto(
        id = story.id,
        title = story.title,
        createdAt = story.createdAt,
        updatedAt = story.updatedAt,
        source = NotificationSourceMapper.toSourceDto(story.author),
        container = ContainerMapper.toContainerDto(story.container),
        profile = ProfileMapper.toProfileRecord(story.profile)
    )

    fun toStoryDtos(stories: List<Story>): List<StoryDto> = stories.map { story -> toStoryDto(story) }

    fun toStory(dto: StoryDto): Story = Story(
        id = dto.id,
        title = dto.title,
        createdAt = dto.createdAt,
        updatedAt = dto.updatedAt,
        author = NotificationSourceMapper.fromSourceDto(dto.source),
        container = ContainerMapper.fromContainerDto(dto.container),
        profile = ProfileMapper.toProfile(dto.profile)
    )

    fun toStories(dtos: List<StoryDto>): List<Story> = dtos.map { dto -> toStory(dto) }
}

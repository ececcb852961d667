package app.content.util

import app.content.Content
import storage.common.LearningType

/** The kind a content block is stored under. */
fun Content.contentType(): LearningType = when (this) {
    is Content.Article -> LearningType.ARTICLE
    is Content.Event -> LearningType.EVENT
    is Content.Learning -> LearningType.LEARNING
    is Content.Page -> LearningType.PAGE
    is Content.Post -> LearningType.POST
    is Content.Space -> LearningType.SPACE
    is Content.Video -> LearningType.VIDEO
    is Content.VideoPlaylist -> LearningType.VIDEO_PLAYLIST
}

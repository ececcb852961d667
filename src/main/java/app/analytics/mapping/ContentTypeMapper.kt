/*
 * Maps each content subtype to its analytics block type. The when has no else branch, so a new
 * Content subtype will not compile until it gets a branch here.
 */
package app.analytics.mapping

import analytics.BlockType
import app.content.Content

internal fun Content.toContentType(): BlockType {
    return when (this) {
        is Content.Article -> BlockType.ARTICLE
        is Content.Event -> BlockType.EVENT
        is Content.Learning -> BlockType.LEARNING
        is Content.Page -> BlockType.PAGE
        is Content.Post -> BlockType.POST
        is Content.Space -> BlockType.SPACE
        is Content.Video -> BlockType.VIDEO
        is Content.VideoPlaylist -> BlockType.PLAYLIST
    }
}

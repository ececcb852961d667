package app.space.db

import app.domain.ContentType
import storage.common.LearningType

/**
 * One dbFeedBlock row: a block of a space's feed of one content type, at its position, named by
 * its kind and id (its own row is in that kind's table).
 */
data class DbFeedBlock(
    val space_id: String,
    val content_type: ContentType,
    val block_position: Long,
    val block_type: LearningType,
    val block_id: String,
)

/*
 * Builds Story values from remote LearningImage records, dropping any record that lacks a
 * container, link, due date or creator.
 */
package app.mapper

import app.content.Story
import app.remote.LearningImage

internal fun LearningImage.toItem(): Story? {
    val container = this.containerParent?.toContainerRef() ?: return null
    val profile = this.link?.toUserLink() ?: return null
    // Absent flags count as false, so only an explicit true sets them.
    val isPinned = this.isPinned == true
    val isEdited = this.isEdited == true
    val timestamp = this.dueDate ?: return null
    val isHidden = this.isHidden == true
    val author = this.creator?.toAuthor() ?: return null
    return Story(isPinned, isHidden, isEdited, timestamp, author, container, profile)
}

internal fun List<LearningImage>.toItems(): List<Story> = mapNotNull(LearningImage::toItem)

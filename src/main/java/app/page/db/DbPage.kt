/*
 * Holds one stored page row as a Kotlin value, plus a nested holder of the SQLDelight column
 * adapters that turn the seven structured columns into text and back. Plain strings and the
 * boolean are stored as they are. DbPageQueries uses these adapters when it binds and reads rows.
 */
package app.page.db

import app.cash.sqldelight.ColumnAdapter
import datetime.DueDate
import storage.common.ContainerDto
import storage.common.DbReactions
import storage.common.LearningImage
import storage.common.LearningType
import storage.common.ProfileDto

/**
 * Nullable properties map to nullable columns. page_type and page_parent are the only structured
 * values that must be present, so their adapters run on every insert and read.
 */
data class DbPage(
    val page_id: String,
    val page_type: LearningType,
    val page_title: String?,
    val page_excerpt: String?,
    val page_image: LearningImage?,
    val page_metadata: List<LearningMetadata>?,
    val page_published_at: DueDate?,
    val page_author_id: String?,
    val page_site: ProfileDto?,
    val page_reactions: DbReactions?,
    val page_parent: ContainerDto,
    val page_content_type: String?,
    val page_can_share: Boolean?,
) {
    /**
     * Each encode result is bound as text, and decode receives the stored text. The adapters are
     * only called for non-null values.
     */
    public class DbPageAdapter(
        public val page_typeAdapter: ColumnAdapter<LearningType, String>,
        public val page_imageAdapter: ColumnAdapter<LearningImage, String>,
        public val page_metadataAdapter: ColumnAdapter<List<LearningMetadata>, String>,
        public val page_published_atAdapter: ColumnAdapter<DueDate, String>,
        public val page_siteAdapter: ColumnAdapter<ProfileDto, String>,
        public val page_reactionsAdapter: ColumnAdapter<DbReactions, String>,
        public val page_parentAdapter: ColumnAdapter<ContainerDto, String>,
    )
}

/*
 * Holds one dbArticle row as an immutable value: id, type and parent are required, and the other
 * eight fields may be null. DbArticleAdapter bundles the string column adapters that
 * ArticleQueries uses to encode and decode the six non-primitive fields.
 */
package app.article

import app.cash.sqldelight.ColumnAdapter
import storage.common.ContainerDto
import storage.common.DbReactions
import storage.common.LearningImage
import storage.common.LearningType
import storage.common.ProfileDto
import datetime.DueDate

public data class DbArticle(
  public val article_id: String,
  public val article_type: LearningType,
  public val article_title: String?,
  public val article_excerpt: String?,
  public val article_image: LearningImage?,
  public val article_published_at: DueDate?,
  public val article_author_id: String?,
  public val article_site: ProfileDto?,
  public val article_reactions: DbReactions?,
  public val article_parent: ContainerDto,
  public val article_impression_count: Long?,
) {
    /**
     * Each adapter converts its type to and from a String column. ArticleQueries calls the
     * adapters for optional fields only with non-null values, so they never receive null.
     */
    public class DbArticleAdapter(
        public val article_typeAdapter: ColumnAdapter<LearningType, String>,
        public val article_imageAdapter: ColumnAdapter<LearningImage, String>,
        public val article_published_atAdapter: ColumnAdapter<DueDate, String>,
        public val article_siteAdapter: ColumnAdapter<ProfileDto, String>,
        public val article_reactionsAdapter: ColumnAdapter<DbReactions, String>,
        public val article_parentAdapter: ColumnAdapter<ContainerDto, String>,
    )
}

package app.db.post

import app.cash.sqldelight.ColumnAdapter
import domain.DomainPostKind
import storage.common.DbArticlePreview
import storage.common.TagDto

/**
 * One dbPost row: a post with its kind, tags and the article it shares.
 */
public data class DbPost(
  public val post_id: String,
  public val post_kind: DomainPostKind,
  public val post_tags: List<TagDto>?,
  public val post_article: DbArticlePreview?,
) {
  public class Adapter(
    public val post_kindAdapter: ColumnAdapter<DomainPostKind, String>,
    public val post_tagsAdapter: ColumnAdapter<List<TagDto>, String>,
    public val post_articleAdapter: ColumnAdapter<DbArticlePreview, String>,
  )
}

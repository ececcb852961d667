package app.db.post

import app.cash.sqldelight.ColumnAdapter
import domain.DomainPostKind
import storage.common.ContainerDto
import storage.common.DbArticlePreview
import storage.common.ProfileDto
import storage.common.TagDto

/**
 * One dbPost row: a post with its kind, tags and the article it shares; its title, text, author,
 * where it was posted and its site.
 */
public data class DbPost(
  public val post_id: String,
  public val post_kind: DomainPostKind,
  public val post_tags: List<TagDto>?,
  public val post_article: DbArticlePreview?,
  public val post_title: String?,
  public val post_content: String?,
  public val post_author_id: String,
  public val post_parent: ContainerDto,
  public val post_site: ProfileDto?,
) {
  public class Adapter(
    public val post_kindAdapter: ColumnAdapter<DomainPostKind, String>,
    public val post_tagsAdapter: ColumnAdapter<List<TagDto>, String>,
    public val post_articleAdapter: ColumnAdapter<DbArticlePreview, String>,
    public val post_parentAdapter: ColumnAdapter<ContainerDto, String>,
    public val post_siteAdapter: ColumnAdapter<ProfileDto, String>,
  )
}

/*
 * Converts article previews between DbArticlePreview and ArticleAttachment, wrapping or unwrapping
 * the ArticleId and copying the other fields. ProfileMapper converts the optional site, which
 * stays null when absent, and the two functions mirror each other field for field.
 */
package app.mapping

import app.content.ArticleAttachment
import app.content.ArticleId
import storage.common.DbArticlePreview

object PackMapper {
    fun toDomain(article: DbArticlePreview): ArticleAttachment =
        ArticleAttachment(
            article = ArticleId(article.id),
            title = article.title,
            description = article.description,
            profile = article.site?.let { ProfileMapper.toProfile(it) },
            thumbnailUrl = article.thumbnailUrl,
            url = article.url,
        )

    fun toStorage(attachment: ArticleAttachment): DbArticlePreview =
        DbArticlePreview(
            id = attachment.article.id,
            title = attachment.title,
            description = attachment.description,
            site = attachment.profile?.let { ProfileMapper.toProfileRecord(it) },
            thumbnailUrl = attachment.thumbnailUrl,
            url = attachment.url,
        )
}

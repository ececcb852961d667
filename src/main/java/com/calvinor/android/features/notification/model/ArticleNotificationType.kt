package com.calvinor.android.features.notification.model

/**
 * What an article notification tells: a new article.
 */
enum class ArticleNotificationType {
    ARTICLE_NEW,
}

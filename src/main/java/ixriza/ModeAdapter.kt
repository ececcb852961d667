package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.DbArticlePreview

/**
 * Keeps the whole preview as one JSON string, so renaming its serialized fields affects rows
 * already stored.
 */
val modeAdapter = object : b_2<DbArticlePreview, String> {
    override fun a(value: DbArticlePreview): String {
        return Json.encodeToString(DbArticlePreview.serializer(), value)
    }

    override fun b(databaseValue: String): DbArticlePreview {
        return requireNotNull(Json.decodeFromString(DbArticlePreview.serializer(), databaseValue))
    }
}

package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbPermissionInfo
import text.LocalizedText

/**
 * A stored document or folder with its files by language.
 */
data class DbLocalizedDocument(
    val instanceId: String?,
    val id: String,
    val uuid: String?,
    val creationDate: DbPermissionInfo?,
    val description: LocalizedText?,
    val docPath: String?,
    val documentFiles: Map<String, DbDocumentFile>?,
    val croppedDocumentFiles: Map<String, DbDocumentFile>?,
    val name: LocalizedText?,
    val provider: DbDocumentProviderType?,
    val thumbnail: LocalizedText?,
    val type: DbLocalizedDocumentType?,
    val updateDate: DbPermissionInfo?,
    val isFolder: Boolean,
)

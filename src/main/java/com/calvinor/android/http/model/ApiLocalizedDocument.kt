package com.calvinor.android.http.model

import localization.LocalizedString
import model.PermissionInfo

/**
 * A document (or a folder of them) as the backend takes and gives it, with its files by language.
 */
data class ApiLocalizedDocument(
    val id: String,
    val uuid: String?,
    val title: String? = null,
    val createdAt: PermissionInfo?,
    val description: LocalizedString?,
    val docPath: String?,
    val files: List<ApiDocumentFile>?,
    val croppedFiles: List<ApiDocumentFile>?,
    val folderId: String? = null,
    val name: LocalizedString?,
    val provider: ApiProviderType?,
    val mainTitle: LocalizedString? = null,
    val updatedAt: PermissionInfo?,
    val properties: ApiLocalizedDocumentProperties? = null,
)

/**
 * Whether a document is a folder, and the kind of drive entry it is.
 */
data class ApiLocalizedDocumentProperties(
    val isFolder: Boolean?,
    val type: ApiLocalizedDocumentPropertiesType?,
)

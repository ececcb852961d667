package com.calvinor.android.http.model

/**
 * One language's file of a document, as the backend takes and gives it; [idDoc] is the file's id.
 */
data class ApiDocumentFile(
    val path: String?,
    val size: Long?,
    val language: String?,
    val url: String?,
    val mimeType: String?,
    val checksum: String?,
    val fileName: String?,
    val hash: String?,
    val title: String?,
    val sortOrder: Int?,
    val format: String? = null,
    val idDoc: String = "",
)

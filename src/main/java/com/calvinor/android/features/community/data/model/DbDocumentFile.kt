package com.calvinor.android.features.community.data.model

/**
 * One language's file of a stored document.
 */
data class DbDocumentFile(
    val path: String?,
    val size: Long?,
    val isAvailable: Boolean,
    val language: String,
    val mimeType: String?,
    val checksum: String?,
    val fileName: String?,
    val hash: String?,
    val title: String?,
    val sortOrder: Int?,
    val format: String?,
    val url: String?,
    val id: String,
    val description: String?,
)

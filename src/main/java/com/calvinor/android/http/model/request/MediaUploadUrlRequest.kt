package com.calvinor.android.http.model.request

/**
 * Asks the backend where a file may be uploaded: its format and name, whether an existing file of
 * that name is replaced, and the folder and path it goes to.
 */
data class MediaUploadUrlRequest(
    val formatName: String?,
    val name: String,
    val overrideName: Boolean,
    val parentPath: String,
    val path: String,
)

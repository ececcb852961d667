package com.calvinor.android.http.model.request

/**
 * Media posted to the backend's media address as one multipart form part: its bytes, their media
 * type and the file name.
 */
class DownloadRequest(
    val url: String,
    val bytes: ByteArray,
    val mediaType: String,
    val filename: String?,
)

package com.calvinor.android.http.model.request

import app.upload.UploadMode
import okhttp3.RequestBody

/**
 * A file sent to a given address with its method and headers, as a multipart form part or as the
 * raw body, as [mode] says.
 */
class UploadRequest(
    val body: RequestBody,
    val url: String,
    val method: String,
    val mode: UploadMode?,
    val headers: Map<String, String>?,
)

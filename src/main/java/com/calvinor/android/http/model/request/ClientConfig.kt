package com.calvinor.android.http.model.request

import app.upload.UploadMode
import okhttp3.RequestBody

/**
 * A file sent to the upload address the backend gave for it, with that address's method and
 * headers: as a multipart form part or as the raw body, as [formDataField] says.
 */
class ClientConfig(
    val contentBody: RequestBody,
    val fileName: String?,
    val url: String,
    val httpMethod: String,
    val formDataField: UploadMode?,
    val headers: Map<String, String>?,
)

package com.calvinor.android.http.model.response

/**
 * Where and how to upload one file: the address and its method and headers, how the file goes in
 * the body, and the id of the media it becomes.
 */
data class ApiMediaUploadInfoResponse(
    val mediaId: String?,
    val url: String,
    val httpMethod: String,
    val formDataField: ApiMediaUploadFormDataField?,
    val headers: Map<String, String>?,
)

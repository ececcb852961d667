package com.calvinor.android.http.model.response

/**
 * How a file goes in an upload's body: as the raw body, or as the `file` part of a form.
 */
enum class ApiMediaUploadFormDataField {
    BINARY,
    FORM_DATA,
}

package com.calvinor.android.features.attachment.model

/**
 * A file of an attachment could not be uploaded, or the media it became could not be read back.
 */
class UploadMediaException(message: String) : Exception(message)

// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** Where an uploaded file can be read from. */
data class UploadedFile(val file: String)

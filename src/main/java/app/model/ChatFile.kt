package app.model

import java.io.File

/**
 * A file on the device to upload to a chat channel.
 */
data class ChatFile(
    val file: File,
)

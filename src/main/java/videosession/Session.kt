package videosession

import app.upload.UploadInfo

/** A video's upload session, made before its bytes are sent: where the bytes go ([upload]). */
data class Session(val id: String, val upload: UploadInfo? = null)

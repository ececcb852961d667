package usecase

/** A failed video upload, for monitoring: its upload and video, the file's size and how far it got. */
data class UploadMetrics(val uploadId: String, val videoId: String, val size: Long, val percentage: Int) {
    companion object {
        fun create(uploadId: String, videoId: String, size: Long, percentage: Int) = UploadMetrics(uploadId, videoId, size, percentage)
    }
}

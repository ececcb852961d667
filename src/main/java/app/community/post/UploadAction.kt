package app.community.post

/** The post's images and files uploaded for publishing: the media ids the post names. */
data class UploadAction(val images: List<String>, val files: List<String>) : SavePostAction

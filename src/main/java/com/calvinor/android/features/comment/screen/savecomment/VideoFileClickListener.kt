package com.calvinor.android.features.comment.screen.savecomment

import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import app.documents.LocalizedDocument

/**
 * Holds no state, so one instance can be shared by any number of video lists.
 */
internal class VideoFileClickListener : VideoFilesListView.OnItemClickListener {
    // Clicks on attached videos are ignored while editing a comment.
    override fun onClick(view: VideoFileView, localizedDocumentFile: LocalizedDocument.FileDocument) = Unit
}

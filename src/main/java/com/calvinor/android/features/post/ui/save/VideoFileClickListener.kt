/*
 * Handles taps on video items in a files list by ignoring them: the click callback takes the view
 * and document and returns Unit.
 */
package com.calvinor.android.features.post.ui.save

import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import app.documents.LocalizedDocument

internal class VideoFileClickListener : VideoFilesListView.OnItemClickListener {
    override fun onClick(view: VideoFileView, localizedDocumentFile: LocalizedDocument.FileDocument) = Unit
}

package com.calvinor.android.features.comment.screen.savecomment

import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import app.documents.LocalizedDocument

/**
 * Holds no state, so one instance can be shared by any number of document lists.
 */
class DocumentFileClickListener : DocumentFilesListView.OnItemClickListener {
    // Clicks on attached documents are ignored while editing a comment.
    override fun onClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) = Unit
}

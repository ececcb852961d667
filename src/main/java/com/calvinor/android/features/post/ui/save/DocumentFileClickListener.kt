/*
 * Handles taps on document items in a files list by ignoring them: the click callback takes the
 * view and document and returns Unit.
 */
package com.calvinor.android.features.post.ui.save

import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import app.documents.LocalizedDocument

class DocumentFileClickListener : DocumentFilesListView.OnItemClickListener {
    override fun onClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) = Unit
}

package com.calvinor.android.widget

import app.documents.LocalizedDocument

/**
 * A view of an attachment, or a list of them, that the person may be offered to delete: it is given
 * the file, or the files, it shows.
 */
interface DeletableView {
    fun setDocumentFile(localizedDocumentFile: LocalizedDocument.FileDocument) = Unit

    fun setDocumentFiles(localizedDocumentFiles: List<LocalizedDocument.FileDocument>) = Unit
}

package com.calvinor.android.widget

import app.documents.LocalizedDocument

/** A view that shows one file of a document in the reader's language. */
interface LocalizedDocumentView {
    fun setLocalizedDocumentFile(localizedDocumentFile: LocalizedDocument.FileDocument)
}

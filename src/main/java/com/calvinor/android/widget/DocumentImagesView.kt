package com.calvinor.android.widget

import app.documents.LocalizedDocument

/** A view that shows the images attached to a post or comment. */
interface DocumentImagesView {
    fun setDocumentImages(newLocalizedDocumentImages: List<LocalizedDocument.FileDocument>)
}

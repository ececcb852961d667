package app.community.post

import android.net.Uri

/** A video another app shared: its [document], where it is read from and its caption. */
data class ShareAction(val document: Document, val uri: Uri, val caption: String?) : SavePostAction {

    data class Document(val path: String, val description: String)
}

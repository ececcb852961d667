package com.calvinor.android.features.post.ui.details

import app.file.RemoteFileInfo

/**
 * What the post page's navigation reports about its cards once it has acted: an alert was shown,
 * a file opened through its app link, or a file's remote link opened.
 */
sealed class CardAction {
    data object AlertShown : CardAction()

    data class OpenFile(val fileInfo: RemoteFileInfo) : CardAction()

    data class FileLinkOpened(val fileInfo: RemoteFileInfo) : CardAction()
}

package app.files

import app.file.RemoteFileInfo
import download.DownloadState

/** A page's state as far as the file of its content goes. */
interface ContentFileSource {
    val downloadLoadingState: DownloadState
    val remoteFileInfo: RemoteFileInfo?
    val fileLevel: FileLevel

    fun withFileLevel(fileLevel: FileLevel): ContentFileSource
    fun withDownloadLoadingState(downloadLoadingState: DownloadState): ContentFileSource
    fun withRemoteFileInfo(remoteFileInfo: RemoteFileInfo?): ContentFileSource
}

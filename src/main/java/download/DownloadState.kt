package download

/**
 * Where the download of a post's file stands; while one runs the page blocks with a progress
 * dialog.
 */
sealed class DownloadState {
    data object Idle : DownloadState()
    data object Downloading : DownloadState()
}

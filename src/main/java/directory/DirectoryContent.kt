package directory

import errors.ErrorMessage

/**
 * What the app directory shows: the organisation's directories (the root), or the entries of one
 * directory (a folder), each loading, not loaded yet or done.
 */
sealed class DirectoryContent {

    sealed class Root : DirectoryContent() {
        /** The directories are being loaded; [progress] shows the toolbar's indicator. */
        data class Loading(val progress: Boolean) : Root()

        /** Nothing is loaded yet. */
        object Idle : Root()

        /** The directories loaded, or the error that kept them from loading. */
        data class Done(val directories: List<DirectoryInfo>, val error: ErrorMessage? = null) : Root()
    }

    /** One directory, by what is known of it while it is opened. */
    sealed class Folder : DirectoryContent() {
        abstract val info: DirectoryInfo?
    }

    sealed class FolderStatus : Folder() {
        data class Loading(override val info: DirectoryInfo?, val progress: Boolean) : FolderStatus()

        data class Idle(override val info: DirectoryInfo?) : FolderStatus()

        /** The directory's entries loaded, or the error that kept them from loading. */
        data class Done(
            override val info: DirectoryInfo?,
            val entries: List<DirectoryEntry>,
            val error: ErrorMessage? = null,
        ) : FolderStatus()
    }
}

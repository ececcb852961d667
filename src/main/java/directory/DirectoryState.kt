package directory

/** The app directory's content and header; [closed] once up is asked for from the list. */
data class DirectoryState(
    val content: DirectoryContent = DirectoryContent.Root.Idle,
    val header: DirectoryHeader? = null,
    val closed: Boolean = false,
)

package directory

/** The header of the directory screen: the title the screen was opened with. */
sealed class DirectoryHeader {
    data class Titled(val title: String) : DirectoryHeader()
}

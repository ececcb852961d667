package app.documents

import app.collections.ReadOnlyCollection

/** The folder shown ([current], null at the top) and the folders to go back to, the last opened first. */
data class NavigationState(
    val current: String? = null,
    val backStack: ReadOnlyCollection<String> = ReadOnlyCollection(),
)

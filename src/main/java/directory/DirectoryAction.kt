package directory

import viewmodel.ComponentFactoryKt

/** What the app directory is asked to do. */
sealed class DirectoryAction {
    /** Loads the directories, or the directory that [params] names; once per view model. */
    data class Load(val params: ComponentFactoryKt?) : DirectoryAction()

    /** Opens one directory's entries. */
    data class Open(val directory: DirectoryInfo) : DirectoryAction()

    /** From a directory back to the list; from the list, closes the screen. */
    object NavigateUp : DirectoryAction()
}

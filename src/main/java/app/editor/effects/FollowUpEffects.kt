package app.editor.effects

/** After a refresh of the page: load what follows the content again. */
object RefreshFollowUp

/** After a refresh of the page: scroll back to its top. */
object ScrollToTop

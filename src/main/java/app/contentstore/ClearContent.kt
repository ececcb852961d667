package app.contentstore

import app.postaction.Action

/** Empties the content (the post) a page holds, before it loads it (again). */
data object ClearContent : Action

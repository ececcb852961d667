package app.commentsstore

import app.postaction.Action

/** Empties the comments a page holds, before it loads them (again). */
data object ClearComments : Action

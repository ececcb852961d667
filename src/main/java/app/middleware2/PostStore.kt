package app.middleware2

import app.postaction.Action
import app.postaction.PostState

/** The post page's store, as the middlewares here name it and themselves without types. */
typealias Store = app.store.Store<PostState, Action>

typealias Middleware = app.store.Middleware<PostState, Action>

package app.postaction

/** The post page's state, as the first commit's middlewares read it from the store. */
typealias Reactions = PostState

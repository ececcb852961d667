package app.community.post

/**
 * Anything dispatched to the post editor's store: what the person does (ScreenEvent) and what the
 * store's middlewares report back.
 */
interface SavePostAction

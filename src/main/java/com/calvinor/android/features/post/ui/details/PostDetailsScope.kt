package com.calvinor.android.features.post.ui.details

import app.blockpost.state.PageState
import app.core.LinkLauncher
import app.postaction.PostAction
import delegate.ScopeDelegate
import links.ExternalLink
import postcontent.ContentState

/**
 * What the post page's composables read and send: the page state, the post's content, and the
 * commands that go to its view model.
 */
interface PostDetailsScope {
    val calviNorIntents: LinkLauncher
    val scopeDelegate: ScopeDelegate
    val detailsState: PageState
    val contentState: ContentState

    fun dispatch(command: PostAction)

    fun submit(command: ExternalLink)
}

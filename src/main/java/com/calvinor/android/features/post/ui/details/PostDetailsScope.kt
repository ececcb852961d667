package com.calvinor.android.features.post.ui.details

import app.blockpost.state.PageState
import app.core.LinkLauncher
import app.postaction.PostAction
import delegate.ScopeDelegate
import learning.LearningType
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

    fun submit(command: LearningType)

    /** The launcher the post page's navigation opens links and shares with. */
    val linkLauncher: LinkLauncher get() = calviNorIntents

    /** What the navigation reports once it has acted goes to the view model like any command. */
    fun onPostAction(event: PostAction) = dispatch(event)

    /** A shown alert reports Shown; an opened file reports Opened. */
    fun onCardAction(action: CardAction) = dispatch(
        when (action) {
            CardAction.AlertShown -> PostAction.Shown
            is CardAction.OpenFile, is CardAction.FileLinkOpened -> PostAction.Opened
        }
    )
}

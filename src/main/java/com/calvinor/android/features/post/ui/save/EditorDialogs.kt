package com.calvinor.android.features.post.ui.save

import androidx.fragment.app.Fragment
import domain.Post
import poststate.GlobalState
import poststate.PostState
import viewmodel.SavePostViewModel

/**
 * The community the post editor is writing to, for the editor's selector dialogs: they are shown
 * over the editor and read the community's statuses and tags from its view model. Null when the
 * editor is gone or writes to another community.
 */
internal fun Fragment.editorPost(postId: String): Post? {
    val editor = parentFragmentManager.fragments.firstOrNull { it is SavePostFragment } ?: return null
    val viewModel = androidx.lifecycle.ViewModelProvider(editor)[SavePostViewModel::class.java]
    val editing = (viewModel.globalState.value as? GlobalState.PostLoaded)?.postState as? PostState.Editing
    return editing?.post?.takeIf { it.id == postId }
}

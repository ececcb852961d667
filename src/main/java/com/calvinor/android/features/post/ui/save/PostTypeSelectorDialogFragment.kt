/*
 * Lists every PostType entry, in declaration order, by its name string, and reports the tapped
 * entry to the listener before closing.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import postmodel.PostType

/**
 * Picks the type of a post: a plain post, an event or a question.
 */
class PostTypeSelectorDialogFragment : DialogFragment() {

    interface Listener {
        fun onPostTypeSelected(type: PostType)

        fun onNoPostTypeFound()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val types = PostType.entries
        // With no entries the listener hears onNoPostTypeFound, and the dialog is still built with
        // an empty list.
        if (types.isEmpty()) {
            listener?.onNoPostTypeFound()
        }
        // Labels follow the order of types, so a tap's index picks the matching entry below.
        val labels = types.map { getString(it.nameRes) }.toTypedArray()
        return MaterialAlertDialogBuilder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.post_type_selector_title)
            .setItems(labels) { dialog, which ->
                listener?.onPostTypeSelected(types[which])
                // Dismissed after the listener runs; with a null listener the tap only closes the
                // dialog.
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_POST_ID = "arg:postId"

        fun newInstance(postId: String) = PostTypeSelectorDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_POST_ID, postId) }
        }
    }
}

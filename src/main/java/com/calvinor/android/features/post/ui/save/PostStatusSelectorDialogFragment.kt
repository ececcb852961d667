/*
 * Reads the statuses from the open post editor's view model through editorPost and shows them as a
 * single-choice list with the current status ticked. A tap passes the picked status id to the
 * listener and closes the dialog.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import language.LanguageProvider

/**
 * Picks the status of a post among those its community offers, the current one checked.
 */
class PostStatusSelectorDialogFragment : DialogFragment() {

    private var listener: ((String?) -> Unit)? = null

    /** Told the id of the status picked. */
    fun setListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Empty when the editor is not in this fragment manager or edits another post, which
        // leaves a dialog with no choices. A missing post id argument throws.
        val statuses = editorPost(requireNotNull(args.getString(ARG_POST_ID)))?.statuses.orEmpty()
        val languageProvider: LanguageProvider =
            (requireActivity().application as core.ExternalLink).component.languageProvider
        val labels = statuses.map { it.label.resolve(languageProvider).orEmpty() }.toTypedArray()
        // -1 when the current id is null or not among the statuses, which leaves no item ticked.
        val checked = statuses.indexOfFirst { it.id == args.getString(ARG_STATUS_ID) }
        return MaterialAlertDialogBuilder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.post_status_selector_title)
            .setSingleChoiceItems(labels, checked) { dialog, which ->
                listener?.invoke(statuses[which].id)
                // The listener runs before the dialog closes; with no listener set, a tap only
                // closes it.
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_POST_ID = "arg:postId"
        private const val ARG_STATUS_ID = "arg:statusId"

        fun newInstance(postId: String, statusId: String?) = PostStatusSelectorDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_POST_ID, postId)
                putString(ARG_STATUS_ID, statusId)
            }
        }
    }
}

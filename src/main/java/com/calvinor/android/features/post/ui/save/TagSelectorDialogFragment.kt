/*
 * Reads the community's tags from the open editor through editorPost, sorts them with the tag
 * comparator and shows them as a multi-choice list. Ticks go into one mutable set, shared with
 * selectedIds for saving state, and Done passes a copy of it to the listener.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import localization.TagAlphaOrderComparator

/**
 * Picks the tags of a post among those of its community, in alphabetical order, those already
 * chosen checked.
 */
class TagSelectorDialogFragment : DialogFragment() {

    private var listener: ((Set<String>?) -> Unit)? = null

    /** Told the ids of the tags chosen when the person is done. */
    fun setListener(listener: (Set<String>?) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val languageProvider = (requireActivity().application as core.ExternalLink).component.languageProvider
        val tags = editorPost(requireNotNull(args.getString(ARG_POST_ID)))?.tags.orEmpty()
            .sortedWith(TagAlphaOrderComparator(languageProvider))
        // A saved selection wins over the arguments, so ticks survive recreation: arguments {a},
        // tick b, rotate, and the dialog comes back with a and b ticked.
        val selected = (savedInstanceState?.getStringArrayList(STATE_SELECTED) ?: args.getStringArrayList(ARG_TAG_IDS))
            .orEmpty().toMutableSet()
        // The same set object, not a copy, so onSaveInstanceState sees every tick made since.
        selectedIds = selected
        val labels = tags.map { it.localizedName(languageProvider) }.toTypedArray()
        val checked = tags.map { it.id in selected }.toBooleanArray()
        // Closing the dialog without Done reports nothing. Done sends a snapshot, so later changes
        // to the set do not reach the listener.
        return MaterialAlertDialogBuilder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.tag_selector_title)
            .setMultiChoiceItems(labels, checked) { _, which, isChecked ->
                if (isChecked) selected.add(tags[which].id) else selected.remove(tags[which].id)
            }
            .setPositiveButton(R.string.tag_selector_done) { _, _ -> listener?.invoke(selected.toSet()) }
            .create()
    }

    /**
     * Empty until onCreateDialog runs, so state saved before then holds no ids.
     */
    private var selectedIds: Set<String> = emptySet()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STATE_SELECTED, ArrayList(selectedIds))
    }

    companion object {
        private const val ARG_POST_ID = "arg:postId"
        private const val ARG_TAG_IDS = "arg:tagIds"
        private const val STATE_SELECTED = "state:selected"

        fun newInstance(postId: String, tagIds: Set<String>) = TagSelectorDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_POST_ID, postId)
                putStringArrayList(ARG_TAG_IDS, ArrayList(tagIds))
            }
        }
    }
}

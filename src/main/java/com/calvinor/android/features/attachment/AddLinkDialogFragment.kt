package com.calvinor.android.features.attachment

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds
import app.resources.ResourceIds2
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for a link to attach to a post; the link is reported with the language it is in, the
 * post's language.
 */
class AddLinkDialogFragment : DialogFragment() {

    private var listener: ((language: String, url: String) -> Unit)? = null

    /** Not kept across recreation: set it again when the dialog is found by its tag. */
    fun setListener(listener: ((language: String, url: String) -> Unit)?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val language = requireArguments().getString(ARG_LANGUAGE).orEmpty()
        val urlView = EditText(requireContext()).apply {
            id = ResourceIds.addLinkUrlField
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            setHint(ResourceIds2.addLinkHint)
            isSingleLine = true
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(ResourceIds2.addLinkTitle)
            .setView(urlView)
            .setPositiveButton(ResourceIds2.addLinkAdd) { _, _ ->
                // A blank field adds nothing.
                val url = urlView.text.toString().trim()
                if (url.isNotEmpty()) listener?.invoke(language, url)
            }
            .setNegativeButton(ResourceIds2.addLinkCancel, null)
            .create()
    }

    companion object {
        private const val ARG_LANGUAGE = "arg:language"

        fun newInstance(language: String) = AddLinkDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_LANGUAGE, language) }
        }
    }
}

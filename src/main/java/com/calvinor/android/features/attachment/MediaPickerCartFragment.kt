/*
 * Shows the picker's cart from the activity-scoped MediaPickerViewModel: a header with a count and
 * a Confirm button, and the list of picked files under it. The host drives the sheet. A click on
 * the title asks the host through onExpandRequested, and the host then calls setExpanded, which
 * shows or hides the list. Each cart change refreshes the count, the button's enabled state and
 * the list together.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.documents.LocalizedDocument
import core.ExternalLink

/**
 * The files picked so far, in the media picker's bottom sheet. Its title tells how many and asks to
 * open or close the sheet; expanded, it lists them (a click takes one out). Confirm hands them to
 * the listener.
 */
class MediaPickerCartFragment : Fragment() {

    private var listener: Listener? = null
    /**
     * Not saved in the instance state. It lasts only as long as this fragment instance, and
     * onCreateView reads it to set the new list's visibility.
     */
    private var expanded = false
    /**
     * Null while there is no view, so a setExpanded call made then only records the flag.
     */
    private var list: ListView? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun isExpanded(): Boolean = expanded

    /** Shows the list of picked files while the sheet is expanded. */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        list?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val viewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        val languageProvider = (requireActivity().application as ExternalLink).component.languageProvider
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        // The last cart the observer saw. Both click handlers read it, and row n is documents[n].
        var documents = emptyList<LocalizedDocument.FileDocument>()
        val title = TextView(context).apply {
            // Asks for the opposite state but does not change it; the host must call setExpanded.
            setOnClickListener { listener?.onExpandRequested(!expanded) }
        }
        val confirm = Button(context).apply {
            text = "Confirm"
            setOnClickListener { listener?.onDocumentsConfirmed(documents) }
        }
        list = ListView(context).apply {
            this.adapter = adapter
            visibility = if (expanded) View.VISIBLE else View.GONE
            // toggle removes a file that is already in the cart, so a click takes the row out, and
            // the observer then rebuilds the list.
            setOnItemClickListener { _, _, position, _ -> viewModel.toggle(documents[position]) }
        }
        viewModel.cart.observe(viewLifecycleOwner) {
            documents = it
            // Singular only for exactly one file; an empty cart reads "0 files selected".
            title.text = if (it.size == 1) "1 file selected" else "${it.size} files selected"
            // Disabled for an empty cart, so a click only confirms a non-empty list.
            confirm.isEnabled = it.isNotEmpty()
            adapter.clear()
            adapter.addAll(it.map { document -> document.getLocalizedName(languageProvider).orEmpty() })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(confirm)
            })
            addView(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so setExpanded without a view only updates the flag.
        list = null
    }

    interface Listener {
        fun onDocumentsConfirmed(selectedDocuments: List<LocalizedDocument.FileDocument>)

        fun onExpandRequested(expand: Boolean)
    }

    companion object {
        fun newInstance() = MediaPickerCartFragment()
    }
}

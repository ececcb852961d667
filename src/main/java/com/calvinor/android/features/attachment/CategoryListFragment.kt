/*
 * Lists the media library's categories and reports what the user picks through Listener. The
 * MediaPickerViewModel is looked up on the activity, so the picker's other fragments share the
 * same categories and cart. onCreateView asks the view model to load, and the LiveData observer
 * fills the adapter whenever categories arrive.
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
import app.documents.DocumentType
import app.documents.MediaCategory

/**
 * The media library's categories, where the media picker starts. A click on one reports it to the
 * listener; the back button asks to leave.
 */
class CategoryListFragment : Fragment() {

    /**
     * Held only in this instance, so a recreated fragment reports nothing until setListener is
     * called again.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Scoped to the activity, not the fragment, so the loaded categories outlive this view and
        // are shown again when it is recreated.
        val viewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        // Kept beside the adapter so a clicked position maps back to its MediaCategory. The
        // observer replaces both together, so row n is always categories[n].
        var categories = emptyList<MediaCategory>()
        val list = ListView(context).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ -> listener?.onCategoryClicked(categories[position]) }
        }
        viewModel.categories.observe(viewLifecycleOwner) {
            categories = it
            adapter.clear()
            adapter.addAll(it.map(MediaCategory::name))
        }
        // Runs on every view creation. Once the categories are set, later calls return early
        // without loading again.
        viewModel.loadCategories()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                addView(Button(context).apply {
                    text = "Back"
                    setOnClickListener { listener?.onBackClicked() }
                })
                addView(TextView(context).apply { text = "Media library" })
            })
            // Height 0 with weight 1 gives the list all the height the header row leaves.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    interface Listener {
        fun onBackClicked()

        fun onCategoryClicked(category: MediaCategory)
    }

    companion object {
        private const val ARG_DOCUMENT_TYPE = "arg:documentType"
        private const val ARG_INSTANCE_ID = "arg:instanceId"

        fun newInstance(documentType: DocumentType, instanceId: String) = CategoryListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_DOCUMENT_TYPE, documentType.name)
                putString(ARG_INSTANCE_ID, instanceId)
            }
        }
    }
}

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
import app.collections.ReadOnlyCollection
import app.documents.NavigationCommand
import app.documents.NavigationState
import core.ExternalLink
import documents.ClientComponent
import documents.NavigationViewModel

/**
 * A category's folders and files, one folder at a time. A click on a folder opens it, a click on a
 * file puts it in the cart or takes it out (a picked file is marked with a check). Back goes back to
 * the folder opened before, or asks the listener to close at the category's top; the folders go
 * through the category's NavigationViewModel.
 */
class FileExplorerFragment : Fragment() {

    private var listener: Listener? = null
    private lateinit var navigation: NavigationViewModel
    private val folder get() = navigation.navigationStateLiveData.value?.current ?: "/"
    private var categoryName = ""
    private var files = emptyList<MediaPickerViewModel.LibraryFile>()
    private var entries = emptyList<Any>()
    private var title: TextView? = null
    private var adapter: ArrayAdapter<String>? = null
    private lateinit var viewModel: MediaPickerViewModel

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        @Suppress("DEPRECATION")
        val args = requireArguments().getSerializable(ARG_ARGS) as ClientComponent.Args
        navigation = ViewModelProvider(this)[NavigationViewModel::class.java]
        val kept = savedInstanceState?.getStringArrayList(STATE_FOLDER)
        if (kept != null && navigation.navigationStateLiveData.value == null) {
            navigation.dispatch(NavigationCommand.Restore(NavigationState(kept.firstOrNull(), ReadOnlyCollection(kept.drop(1)))))
        }
        categoryName = args.category.name
        viewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1).also { adapter = it }
        val list = ListView(context).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ ->
                when (val entry = entries[position]) {
                    is String -> navigation.dispatch(NavigationCommand.Navigate(entry))
                    is MediaPickerViewModel.LibraryFile -> viewModel.toggle(entry.document)
                }
            }
        }
        viewModel.loadFiles(args).observe(viewLifecycleOwner) {
            files = it
            show()
        }
        viewModel.cart.observe(viewLifecycleOwner) { show() }
        navigation.navigationStateLiveData.observe(viewLifecycleOwner) { show() }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                addView(Button(context).apply {
                    text = "Back"
                    setOnClickListener { if (!navigateUp()) listener?.onCloseRequested() }
                })
                addView(TextView(context).also { title = it })
            })
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val state = navigation.navigationStateLiveData.value ?: return
        // The folder shown, then the ones to go back to; null (the top) is not kept.
        outState.putStringArrayList(STATE_FOLDER, ArrayList(listOfNotNull(state.current) + state.backStack))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        title = null
        adapter = null
    }

    /** Goes back to the folder opened before; false at the category's top, where there is none. */
    fun navigateUp(): Boolean {
        if (folder == "/") return false
        navigation.dispatch(NavigationCommand.Back)
        return true
    }

    private fun show() {
        val adapter = adapter ?: return
        val languageProvider = (requireActivity().application as ExternalLink).component.languageProvider
        val prefix = if (folder == "/") "/" else "$folder/"
        // The folders directly in this one (named by the deeper files' paths), then its files.
        val subfolders = files.map { it.folder }.filter { it.startsWith(prefix) && it != folder }
            .map { prefix + it.removePrefix(prefix).substringBefore('/') }.distinct().sorted()
        val here = files.filter { it.folder == folder }
        entries = subfolders + here
        title?.text = if (folder == "/") categoryName else categoryName + folder
        adapter.clear()
        adapter.addAll(
            subfolders.map { it.substringAfterLast('/') + "/" } +
                here.map { (if (viewModel.isInCart(it.document)) "✓ " else "") + it.document.getLocalizedName(languageProvider).orEmpty() }
        )
    }

    interface Listener {
        fun onCloseRequested()
    }

    companion object {
        private const val ARG_ARGS = "arg:args"
        private const val STATE_FOLDER = "state:folder"

        fun newInstance(args: ClientComponent.Args) = FileExplorerFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ARGS, args) }
        }
    }
}

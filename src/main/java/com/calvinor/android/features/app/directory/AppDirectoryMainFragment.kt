/*
 * Shows the organisation's directories, or the entries of an opened folder, by sending actions to
 * an activity-scoped AppDirectoryViewModel and redrawing from its state. Opening a folder also
 * pushes a page onto the route held in SharedViewModel, and reaching the root sends that route
 * Back. A move of the shared route from a page back to Directories sends NavigateUp instead, so
 * each side follows the other.
 */
package com.calvinor.android.features.app.directory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.LinkLauncher
import app.resources.Layouts
import apps.AppId
import com.calvinor.android.R
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import com.calvinor.android.features.microapp.screen.MicroAppActivity
import com.calvinor.android.features.shortcut.ManageShortcutsActivity
import com.calvinor.android.widget.setVisible
import directory.DirectoryAction
import directory.DirectoryContent
import directory.DirectoryEntry
import directory.DirectoryState
import errors.ErrorMessage
import errors.toDisplayMessage
import language.LanguageProvider
import links.Link
import links.LinkTarget
import routing.LocalizedTitle
import routing.PageContent
import routing.RouteAction
import routing.RouteState
import shared.SharedViewModel
import viewmodel.AppDirectoryViewModel
import viewmodel.ComponentFactoryKt

/**
 * The app directory's list: the organisation's directories, then the entries of the one opened.
 * An entry opens its link; a long press on a directory adds a home-screen shortcut to it. It keeps the route that its activity's pages share (the home screen's
 * second-level toolbar) in step with the directory opened.
 */
class AppDirectoryMainFragment : Fragment() {

    /**
     * Both are scoped to the activity, so the directory state and the route outlive this view and
     * are the same objects for the activity's other fragments.
     */
    private val viewModel: AppDirectoryViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * These are getters, so the component is looked up on each use and needs the fragment
     * attached. organizationId is null when no owner is signed in.
     */
    private val component get() = (requireActivity().application as core.ExternalLink).component
    private val languageProvider: LanguageProvider get() = component.languageProvider
    private val linkLauncher: LinkLauncher get() = component.linkLauncher
    private val organizationId: String? get() = component.ownerLocalDataSource.getState()?.tenant?.id

    private val adapter = RowAdapter()
    /**
     * The route seen on the previous emission, so the observer can tell a move from Page to
     * Directories apart from a route that was already Directories.
     */
    private var lastRoute: RouteState? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_directory, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.directory_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AppDirectoryMainFragment.adapter
        }
        viewModel.state.observe(viewLifecycleOwner) { render(view, it) }
        // Only a move from a page to Directories while a folder is shown sends NavigateUp.
        // lastRoute is updated on every emission, whether or not it acted.
        sharedViewModel.state.observe(viewLifecycleOwner) { state ->
            // Back on the shared route (the home screen's second level) leaves the directory.
            if (lastRoute is RouteState.Page && state.routeState == RouteState.Directories &&
                viewModel.state.value?.content is DirectoryContent.Folder
            ) {
                viewModel.dispatch(DirectoryAction.NavigateUp)
            }
            lastRoute = state.routeState
        }
        // Loads with the params placed by newInstance, or null when none were given;
        // getParcelable(String) is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        viewModel.dispatch(DirectoryAction.Load(arguments?.getParcelable(ARG_PARAMS)))
    }

    private fun render(view: View, state: DirectoryState) {
        if (state.closed) {
            activity?.finish()
            return
        }
        val route = sharedViewModel.state.value?.routeState
        val rows: List<Row>
        val error: ErrorMessage?
        when (val content = state.content) {
            is DirectoryContent.Root -> {
                // At the root, a shared route still on a page is sent Back.
                if (route is RouteState.Page) sharedViewModel.dispatch(RouteAction.Back)
                val done = content as? DirectoryContent.Root.Done
                // Rows exist only once the root is Done; a loading root gives an empty list. A
                // directory without a name gets an empty title.
                rows = done?.directories.orEmpty().map { directory ->
                    val name = directory.name?.resolve(languageProvider).orEmpty()
                    Row(name, onLongClick = { addShortcut(directory.id, name) }) { viewModel.dispatch(DirectoryAction.Open(directory)) }
                }
                error = done?.error
            }
            is DirectoryContent.Folder -> {
                // A page is pushed only when none is on the route, so repeated folder states don't
                // push again. Its title carries the folder's translations, or is null without a
                // name.
                if (route !is RouteState.Page) {
                    val title = content.info?.name?.translations?.let { LocalizedTitle(it) }
                    sharedViewModel.dispatch(RouteAction.Open(PageContent(title)))
                }
                // Entries show only when the content is a FolderStatus.Done; any other folder
                // content gives no rows and no error.
                val done = content as? DirectoryContent.FolderStatus.Done
                rows = done?.entries.orEmpty().map { Row(it.name?.resolve(languageProvider).orEmpty()) { open(it) } }
                error = done?.error
            }
        }
        adapter.rows = rows
        // The message shows only once loading is done and no rows came back: the error text if
        // there is one, or else the empty text. While loading, it stays hidden.
        val loaded = state.content is DirectoryContent.Root.Done || state.content is DirectoryContent.FolderStatus.Done
        view.findViewById<TextView>(R.id.directory_message).apply {
            text = error?.toDisplayMessage(requireContext()) ?: getString(R.string.appdirectory__empty)
            setVisible(loaded && rows.isEmpty())
        }
    }

    /** A link opens in the app that handles it (the organisation's in this one); a micro-app in the micro-app screen. */
    private fun open(entry: DirectoryEntry) {
        val url = entry.url ?: return
        val appId = entry.appId
        // Checked in order. A MICRO_APP with an appId opens MicroAppActivity, and an UNKNOWN type
        // does nothing. Anything else, including a MICRO_APP without an appId, goes to the link
        // launcher.
        when {
            entry.type == DbAppDirectoryEntryType.MICRO_APP && appId != null -> startActivity(
                MicroAppActivity.createIntent(requireContext(), LinkTarget.MicroAppLink(url, AppId(appId)), organizationId),
            )
            entry.type == DbAppDirectoryEntryType.UNKNOWN -> Unit
            else -> linkLauncher.openLink(requireActivity(), url)
        }
    }

    /**
     * Adds a home-screen shortcut that opens the app at this directory (through
     * ManageShortcutsActivity); the launcher keeps it.
     */
    private fun addShortcut(directoryId: String, name: String) {
        val context = requireContext()
        val intent = ManageShortcutsActivity.createIntent(context, Link(directoryId, name)).setAction(Intent.ACTION_VIEW)
        // The id is fixed per directory, so adding the same directory again replaces one dynamic
        // shortcut rather than adding a second. An empty name falls back to the directory title.
        val shortcut = ShortcutInfoCompat.Builder(context, "directory:$directoryId")
            .setShortLabel(name.ifEmpty { getString(R.string.appdirectory__title) })
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_attachment_link))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
        // The toast shows only when the pin request went out. When the launcher can't pin, it
        // returns false and no toast shows, though the dynamic shortcut was still pushed.
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            Toast.makeText(context, R.string.appdirectory__shortcut_added, Toast.LENGTH_SHORT).show()
        }
    }

    private class Row(val title: String, val onLongClick: (() -> Unit)? = null, val onClick: () -> Unit)

    private class RowAdapter : RecyclerView.Adapter<RowAdapter.ViewHolder>() {
        var rows: List<Row> = emptyList()
            set(value) {
                field = value
                @Suppress("NotifyDataSetChanged")
                notifyDataSetChanged()
            }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.link_title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(Layouts.itemWidgetLink, parent, false))

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val row = rows[position]
            holder.title.text = row.title
            holder.itemView.setOnClickListener { row.onClick() }
            // invoke returns Unit for a row with a handler, so the press is consumed. A row
            // without one yields null, which gives false, and the press is left unhandled.
            holder.itemView.setOnLongClickListener { row.onLongClick?.invoke() != null }
        }
    }

    companion object {
        private const val ARG_PARAMS = "arg:params"

        /**
         * params goes into the arguments so it is there again after the fragment is recreated;
         * onViewCreated reads it back.
         */
        fun newInstance(params: ComponentFactoryKt?) = AppDirectoryMainFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_PARAMS, params) }
        }
    }
}

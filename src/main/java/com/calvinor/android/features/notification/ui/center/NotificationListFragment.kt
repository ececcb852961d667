/*
 * Connects the notification store to a tabbed, scrolling list. Taps, tab changes, scrolls and
 * button presses become ScreenAction dispatches. The store's LiveData state fills the adapter and
 * a status message. Open effects come back as activity starts through intentFor. The store must be
 * injected before super.onCreate and the Init dispatch. Effects are collected for the fragment's
 * whole lifecycle, while state is observed only while the view exists. The adapter is an inner
 * class, so its rows reach the fragment's store and renderers directly.
 */
package com.calvinor.android.features.notification.ui.center

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.Space
import app.content.SpaceIdentifier
import app.core.Clock
import app.notifications.ListState
import app.notifications.NotificationEffect
import app.notifications.NotificationState
import app.notifications.NotificationStore
import app.notifications.NotificationTab
import app.notifications.OperationState
import app.notifications.ScreenAction
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.widget.NotificationView
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.widget.setVisible
import com.google.android.material.tabs.TabLayout
import errors.toDisplayMessage
import kotlinx.coroutines.launch
import language.LanguageProvider
import locale.DateTimeFormatProvider
import markdown.MarkdownRenderer
import redux.LoadState

/**
 * The owner's notifications, through the notification store: the All and Unread tabs, each loading
 * its next page near its end; tapping one opens what it is about and marks it read; its menu marks
 * it read or deletes it; all can be marked read at once. Shown by the notification centre and the
 * home screen's notifications tab.
 */
class NotificationListFragment : Fragment() {

    lateinit var store: NotificationStore
    lateinit var languageProvider: LanguageProvider
    lateinit var markdown: MarkdownRenderer
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var timeProvider: Clock
    lateinit var imageLoader: ImageLoader

    private val adapter = NotificationAdapter()
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as core.ExternalLink).component.injectNotificationListFragment(this)
        // The injection just above runs first, so the store is set before the Init dispatch below
        // uses it.
        super.onCreate(savedInstanceState)
        // The optional id is null when no arguments or no id were given. With an id, the store can
        // report it back as the loaded list's scrollTo, and the state observer scrolls to that
        // row.
        store.dispatch(ScreenAction.Init(arguments?.getString(ARG_NOTIFICATION_ID)))
        // Collected in the fragment's lifecycleScope rather than the view's, so Open effects are
        // acted on even while no view exists. Any other effect is ignored, and a notification that
        // intentFor maps to null starts nothing.
        lifecycleScope.launch {
            store.effects.collect { effect ->
                if (effect is NotificationEffect.Open) intentFor(effect.notification)?.let { startActivity(it) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both tabs are added before the listener is attached, so the TabLayout selecting the
        // first added tab does not dispatch SelectTab.
        view.findViewById<TabLayout>(R.id.notification_tabs).apply {
            addTab(newTab().setText(R.string.notification_tab_all).setTag(NotificationTab.ALL))
            addTab(newTab().setText(R.string.notification_tab_unread).setTag(NotificationTab.UNREAD))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = store.dispatch(ScreenAction.SelectTab(tab.tag as NotificationTab))

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        view.findViewById<View>(R.id.notification_refresh).setOnClickListener { store.dispatch(ScreenAction.Refresh) }
        view.findViewById<View>(R.id.notification_mark_all_read).setOnClickListener { store.dispatch(ScreenAction.MarkAllAsRead) }
        val list = view.findViewById<RecyclerView>(R.id.notification_items).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NotificationListFragment.adapter
            // Only downward scrolls (dy > 0) report the last visible position, e.g. Scrolled(17)
            // when rows 0 to 17 are on screen. Upward scrolls and layout passes with dy 0 dispatch
            // nothing, and the store decides whether the next page is near.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        store.dispatch(ScreenAction.Scrolled(last))
                    }
                }
            })
        }
        val message = view.findViewById<TextView>(R.id.notification_message)
        // Each state replaces the whole item list and recomputes the message. When the list state
        // is Loaded with a scrollTo id, it scrolls to the first shown row with that id; an id not
        // among the shown rows (index -1) is skipped. Observing with viewLifecycleOwner stops
        // delivery once the view is destroyed.
        store.liveState.observe(viewLifecycleOwner) { state ->
            adapter.items = state.shown
            val text = messageOf(state)
            // Hidden whenever messageOf returns null, which happens only when rows are shown and
            // no list error, list loading or update error applies.
            message.setVisible(text != null)
            message.text = text
            (state.listState as? ListState.Loaded)?.scrollTo?.let { id ->
                state.shown.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.let { list.scrollToPosition(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from what a notification opened, the lists show what changed meanwhile.
        if (started) store.dispatch(ScreenAction.Refresh)
        // Set after the check, so only the first resume of this instance skips Refresh. A
        // recreated fragment starts at false again, since the flag is not saved.
        started = true
    }

    /**
     * The order is the rule. A list-wide error or loading wins even over shown rows, then a failed
     * update request; with rows shown nothing more is said. With no rows, the selected tab's
     * period state decides, and only then the tab's empty text. E.g. Unread tab, no rows,
     * unreadPeriod neither Loading nor Error: the unread empty text.
     */
    private fun messageOf(state: NotificationState): String? {
        val listState = state.listState
        // Only the selected tab's period counts, so the other tab's loading or error never shows
        // here.
        val first = if (state.selectedTab == NotificationTab.ALL) state.allPeriod else state.unreadPeriod
        val update = state.requestUpdate
        return when {
            listState is ListState.Error -> listState.message.toDisplayMessage(requireContext())
            listState is ListState.Loading -> getString(R.string.notification_list_loading)
            update is OperationState.Error -> update.errorMessage.toDisplayMessage(requireContext())
            state.shown.isNotEmpty() -> null
            first == LoadState.Loading -> getString(R.string.notification_list_loading)
            first is LoadState.Error -> first.error.toDisplayMessage(requireContext())
            state.selectedTab == NotificationTab.UNREAD -> getString(R.string.notification_list_unread_empty)
            else -> getString(R.string.notification_list_empty)
        }
    }

    /** What the notification is about: a post (a comment's post), an article or content page, a community. */
    private fun intentFor(notification: Notification2): Intent? {
        val context = requireContext()
        val entity = notification.entityId
        val parent = notification.parentId
        // The when has no else, so each Notification2 subtype needs a branch here. A missing
        // entity or parent id yields null, and the tap opens nothing.
        return when (notification) {
            is Notification2.PostNotification -> entity?.let {
                PostDetailsActivity.buildIntent(context, it, notificationId = notification.id, isFromNotification = true)
            }
            is Notification2.PostCommentNotification -> parent?.let {
                // A comment notification opens its post, so the parent id goes where the post
                // branch passes the entity id. Only the post page is also given the notification
                // id.
                PostDetailsActivity.buildIntent(context, it, notificationId = notification.id, isFromNotification = true)
            }
            is Notification2.ArticleNotification, is Notification2.ContentNotification -> entity?.let { ContentDetailsActivity.createIntent(context, it) }
            is Notification2.ArticleCommentNotification, is Notification2.ContentCommentNotification ->
                parent?.let { ContentDetailsActivity.createIntent(context, it) }
            is Notification2.RequestNotification -> entity?.let { SpaceDetailsActivity.createIntent(context, SpaceIdentifier.Id(Space(it))) }
            is Notification2.EventNotification, is Notification2.EventCommentNotification,
            is Notification2.EventSummaryNotification, is Notification2.OtherNotification -> null
        }
    }

    /**
     * Inner, so rows share the fragment's store and injected renderers; the adapter itself is the
     * listener of every row view.
     */
    private inner class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.ViewHolder>(), NotificationView.Listener {

        var items: List<Notification2> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            NotificationView.create(parent).apply {
                // The injected fields are read at view creation, which only happens after onCreate
                // has injected them.
                setDependencies(languageProvider, markdown, dateTimeFormatProvider, timeProvider, imageLoader)
                onClickListener = this@NotificationAdapter
            },
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.view.bind(items[position])

        override fun getItemCount() = items.size

        /**
         * A tap only dispatches Open. The activity is started later, when the store emits an Open
         * effect that the collector in onCreate passes to intentFor.
         */
        override fun onItemClick(notification: Notification2) = store.dispatch(ScreenAction.Open(notification))

        override fun onActionClick(notification: Notification2) {
            // Anchored to the fragment's root view rather than the tapped row. Mark as read is
            // offered only for unread notifications, delete always; each item returns true to
            // consume the click.
            PopupMenu(requireContext(), requireView()).apply {
                if (!notification.isRead) menu.add(R.string.notification_mark_read).setOnMenuItemClickListener {
                    store.dispatch(ScreenAction.MarkAsRead(notification.id)); true
                }
                menu.add(R.string.notification_delete).setOnMenuItemClickListener {
                    store.dispatch(ScreenAction.Delete(notification.id)); true
                }
            }.show()
        }

        inner class ViewHolder(val view: NotificationView) : RecyclerView.ViewHolder(view)
    }

    companion object {
        private const val ARG_NOTIFICATION_ID = "arg:notificationId"

        /** The list, bringing the notification of [notificationId] into view once loaded. */
        fun newInstance(notificationId: String? = null) = NotificationListFragment().apply {
            // A null id is stored too, so the arguments always exist and onCreate dispatches
            // Init(null).
            arguments = Bundle().apply { putString(ARG_NOTIFICATION_ID, notificationId) }
        }
    }
}

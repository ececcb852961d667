/*
 * Connects the feed screen to a fragment-scoped FeedViewModel. Gestures become FeedRequest
 * dispatches (refresh, next page, open link, react, track). Each FeedState redraws the list, the
 * refresh spinner and a message line with retry, and opens any link the state carries. Links in a
 * post's text don't open directly: a tap on one goes to the store, and the fragment opens whatever
 * link a later state brings. Impressions are counted by post id in a set kept by the fragment, so
 * a post rebound after scrolling isn't tracked again.
 */
package com.calvinor.android.features.community.ui.feed

import analytics.AnalyticsEvent
import analytics.BlockType
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.OwnerUseCase
import app.core.Clock
import app.core.LinkLauncher
import app.reaction.ReactionKind
import app.reaction.Resource
import app.resources.ResourceIds2
import app.stream.model.StreamItem
import app.upload.DocumentBuilder
import app.upload.PathEncoder
import app.upload.UrlResolver
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.widget.action.ActionDataWidget
import com.calvinor.android.features.widget.action.ActionListener
import com.calvinor.android.features.widget.action.SocialActionView
import com.calvinor.android.widget.setVisible
import datetime.DateTimeFormatter
import errors.toDisplayMessage
import feed.FeedRequest
import feed.FeedState
import java.time.Instant
import language.LanguageProvider
import locale.DateTimeFormatProvider
import markdown.MarkdownRenderer
import playback.PlaybackEvent
import redux.LoadState
import video.VideoThumbnailUrlBuilder

/**
 * The organisation's home feed: its posts, newest first, each with its author, date, text, like
 * and comment counts and its social actions. A tap opens the post, a link in a post opens as the
 * feed's store resolves it (in the app when it is the organisation's) through the link launcher, pulling down loads the feed again and scrolling to its end loads more.
 * Each post shown is tracked once as an impression for the app's own analytics.
 */
class FeedFragment : Hilt_FeedFragment() {

    lateinit var urlResolver: UrlResolver
    lateinit var imageLoader: ImageLoader
    lateinit var clock: Clock
    lateinit var linkLauncher: LinkLauncher
    lateinit var ownerUseCase: OwnerUseCase
    lateinit var pathEncoder: PathEncoder
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var dateTimeFormatter: DateTimeFormatter
    lateinit var videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder
    lateinit var markdownRenderer: MarkdownRenderer
    lateinit var languageProvider: LanguageProvider
    lateinit var documentBuilder: DocumentBuilder

    /**
     * Scoped to this fragment, so it survives a recreated view but not the fragment's removal.
     */
    private val viewModel: FeedViewModel by viewModels()
    private val adapter = FeedAdapter()

    // The posts whose impression was tracked: each once while the feed is shown
    private val viewed = mutableSetOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.feed_refresh).apply {
            setOnRefreshListener { viewModel.dispatch(FeedRequest.RefreshRequested) }
        }
        val layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.feed_items).apply {
            this.layoutManager = layoutManager
            adapter = this@FeedFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Asks for the next page once the last visible row is within LOAD_AHEAD of the
                    // end: with 20 posts, from position 17 on. It runs on every scroll event, and
                    // RecyclerView also calls onScrolled with zero deltas after a layout changes
                    // the visible range, so LoadRequested can go out many times in a row. With no
                    // posts, -1 >= -3 also holds and a request goes out.
                    if (layoutManager.findLastVisibleItemPosition() >= adapter!!.itemCount - LOAD_AHEAD) {
                        viewModel.dispatch(FeedRequest.LoadRequested)
                    }
                }
            })
        }
        val messageGroup = view.findViewById<View>(R.id.feed_message_group)
        val message = view.findViewById<TextView>(R.id.feed_message)
        val retry = view.findViewById<Button>(R.id.feed_retry)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.items = state.items.orEmpty()
            // Only a refresh shows the pull-to-refresh spinner; loading a next page doesn't.
            refresh.isRefreshing = state.refreshStatus is LoadState.Loading
            // When both have failed, the failed refresh's error is the one shown.
            val error = (state.refreshStatus as? LoadState.Error)?.error ?: (state.loadStatus as? LoadState.Error)?.error
            message.text = when {
                error != null -> error.toDisplayMessage(requireContext())
                // The empty-feed text needs a known empty list and a finished refresh, so it
                // doesn't show while the first page loads or while items is still null.
                state.items?.isEmpty() == true && state.refreshStatus == LoadState.Success -> getString(R.string.feed_empty)
                else -> null
            }
            // A null text leaves the TextView empty, so the group shows only for an error or an
            // empty feed.
            messageGroup.setVisible(message.text.isNotEmpty())
            retry.setVisible(error != null)
            // Set again on every state, so a tap retries what failed in the latest state.
            retry.setOnClickListener { viewModel.dispatch(retryOf(state)) }
            // The link is reported as opened before it is launched, in the same pass. The tenant
            // id passed is null unless the owner is PlaybackEvent.Loaded.
            state.link?.let { resolved ->
                viewModel.dispatch(FeedRequest.LinkOpened)
                linkLauncher.openWebLink(resolved.url, resolved.link, (ownerUseCase.getOwner() as? PlaybackEvent.Loaded)?.config?.tenant?.id, requireActivity(), ResourceIds2.defaultLinkResource)
            }
        }
    }

    /** A failed first page loads the feed again, a failed next page that page. */
    private fun retryOf(state: FeedState) =
        if (state.refreshStatus is LoadState.Error) FeedRequest.RefreshRequested else FeedRequest.LoadRequested

    private fun openPost(item: StreamItem) = startActivity(PostDetailsActivity.newIntent(requireContext(), item.id))

    /** The text with its web links opening through the feed's store, then the link launcher. */
    private fun linked(text: String, item: StreamItem): CharSequence {
        val spannable = SpannableString(text)
        // With no web address found, the plain text is returned and no span is added.
        if (!Linkify.addLinks(spannable, Linkify.WEB_URLS)) return text
        // Each URLSpan that Linkify added is swapped for a span over the same range. A tap on it
        // dispatches OpenLink with the address, the post's community and the post's id instead of
        // opening the address itself.
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    viewModel.dispatch(FeedRequest.OpenLink(span.url, item.communityId, item.id))
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * A missing publishedAt, or one Instant.parse can't read (such as one without a zone), leaves
     * the date blank instead of failing the bind.
     */
    private fun dateOf(item: StreamItem) =
        item.publishedAt?.let { runCatching { dateTimeFormatter.formatDate(Instant.parse(it)) }.getOrNull() }

    private inner class FeedAdapter : RecyclerView.Adapter<FeedAdapter.ViewHolder>() {

        var items: List<StreamItem> = emptyList()
            set(value) {
                // A list equal to the current one is ignored, so states that change only statuses
                // or the link don't redraw every row.
                if (field == value) return
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_post, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // add returns true only the first time an id is seen, so a post's impression goes out
            // on its first bind only, for as long as this fragment instance lives.
            if (viewed.add(item.id)) {
                viewModel.dispatch(FeedRequest.TrackEvent(AnalyticsEvent.AnalyticsScreenEvent.BlockViewed(item.id, BlockType.POST)))
            }
            holder.author.text = item.authorName
            holder.date.text = dateOf(item)
            holder.text.text = linked(item.text.orEmpty(), item)
            // Needed for the clickable spans from linked to receive taps.
            holder.text.movementMethod = LinkMovementMethod.getInstance()
            // Fills the feed_counts string with the likes, then the comments.
            holder.counts.text = getString(R.string.feed_counts, item.likes, item.comments)
            holder.itemView.setOnClickListener { openPost(item) }
            // Like, comment and share are offered on every post; bookmark isn't, and its callback
            // does nothing.
            holder.actions.actionItem = ActionDataWidget(canLike = true, canComment = true, canShare = true, canBookmark = false, isLiked = item.liked)
            holder.actions.onClickListener = object : ActionListener {
                override fun onReaction(reaction: ReactionKind, isAdd: Boolean) =
                    viewModel.dispatch(FeedRequest.AddReaction(Resource.Post(item.id), reaction, isAdd))

                // A like is the thumbs-up reaction: liking adds it and unliking removes it.
                override fun onLike(view: SocialActionView, isLiked: Boolean) = onReaction(ReactionKind.THUMBS_UP, isLiked)

                override fun onComment(view: SocialActionView) = openPost(item)

                override fun onShare(view: SocialActionView) {
                    linkLauncher.startShare(requireActivity(), item.text.orEmpty(), item.authorName.orEmpty(), ResourceIds2.defaultShareResource, null)
                }

                override fun onBookmark(view: SocialActionView, isBookmarked: Boolean) = Unit
            }
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val author: TextView = view.findViewById(R.id.feed_item_author)
            val date: TextView = view.findViewById(R.id.feed_item_date)
            val text: TextView = view.findViewById(R.id.feed_item_text)
            val counts: TextView = view.findViewById(R.id.feed_item_counts)
            val actions: SocialActionView = view.findViewById(R.id.feed_item_actions)
        }
    }

    companion object {
        /** How close to the last post the next page starts loading. */
        private const val LOAD_AHEAD = 3

        /** The stream of the feed shown, a feed module's id; the home feed without it. */
        const val ARG_STREAM = "stream"

        /**
         * The stream goes into the arguments even when it is null.
         */
        fun newInstance(stream: String?) = FeedFragment().apply { arguments = bundleOf(ARG_STREAM to stream) }
    }
}

/*
 * Drives a ContentDetailsDelegate and renders what it reports. onViewCreated wires the buttons to
 * dispatched actions. It then opens the article whose id is in the arguments and records the view.
 * It also starts observers for the delegate's state (render), its input data (text shown in place
 * of the article's), its effects (links and galleries) and the article's likes. render recomputes
 * visibility from the state each time and acknowledges one-shot flags, such as a copied link or a
 * share, by dispatching actions back. It then fills the article and its comments. Comment taps go
 * through CommentActions and end in a Reload. The delegate is cleared in onDestroy.
 */
package com.calvinor.android.features.content.screen.details

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import app.navigation.ContentAction
import app.navigation.ContentLinkResolved
import app.navigation.ContentIndexLoaded
import app.postaction.CommentState
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import app.navigation.OpenWebUrl
import app.resources.ResourceIds2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.BaseAction
import app.comments.CommentActions
import app.comments.DeleteCommentAction
import app.comments.ToggleLikeAction
import app.content.Author
import app.reaction.ReactionKind
import com.calvinor.android.features.comment.ui.model.UiComment
import com.calvinor.android.features.comment.widget.CommentAdapter
import commentaction.CommentActionListener
import playback.PlaybackEvent
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.account.Bundle2
import app.content.ContentItem
import app.core.Clock
import app.core.LinkLauncher
import app.model.ref.ItemRef
import app.navigation.ContentDetailsState
import app.navigation.ContentLoadingState
import app.navigation.EditorAction
import app.navigation.InputRequest
import app.navigation.PageAction
import app.navigation.TranslationState
import app.paging.Widget
import app.result.UserImageUrlBuilder
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.features.contentlegacy.WidgetLinkListActivity
import com.calvinor.android.features.contentlegacy.WidgetUserListActivity
import com.calvinor.android.features.contentlegacy.ui.details.webinmobile.ContentDetailsWebInMobileFragment
import com.calvinor.android.features.contentlegacy.widget.FileListWidgetFactory
import com.calvinor.android.features.contentlegacy.widget.IframeWidgetFactory
import com.calvinor.android.features.contentlegacy.widget.ImageGalleryWidgetFactory
import com.calvinor.android.features.contentlegacy.widget.PlayWidgetFactory
import com.calvinor.android.features.contentlegacy.widget.VideoDataWidgetFactory
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import app.upload.PathEncoder
import videodata.VideoIdentifier
import com.calvinor.android.features.contentlegacy.widget.LinkWidgetFactory
import com.calvinor.android.features.contentlegacy.widget.MandatoryReadWidgetFactory
import com.calvinor.android.features.contentlegacy.widget.UserWidgetFactory
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.contentlegacy.widget.WidgetContainerView
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SkeletonAnimator
import com.calvinor.android.widget.setVisible
import delegates.ContentDetailsDelegate
import ec0.WidgetContext
import events.InputEvent
import input.InputData
import handlers.ContentDetailsHandler
import javax.inject.Inject
import kotlinx.coroutines.launch
import language.LanguageProvider
import livedata.observeChanges
import redux.LoadState
import locale.DateTimeFormatProvider
import session.SessionManager

/**
 * An article of the organisation: its title and text in the reader's language (its other
 * languages to choose from), its widgets, or the web page it is rendered as, and the buttons that copy its link, share it and
 * translate it, and the comments written on it, to which one can be added. An article that is gone says so; one that can't be loaded closes with a message.
 */
class ContentDetailsFragment : Hilt_ContentDetailsFragment() {

    @Inject lateinit var linkLauncher: LinkLauncher
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var clock: Clock
    @Inject lateinit var userImageUrlBuilder: UserImageUrlBuilder
    @Inject lateinit var contentDetailsDelegate: ContentDetailsDelegate
    @Inject lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    @Inject lateinit var languageProvider: LanguageProvider
    @Inject lateinit var sessionToken: SessionManager.Token
    @Inject lateinit var bundle2: Bundle2
    @Inject lateinit var contentDetailsHandler: ContentDetailsHandler
    /** Makes the addresses of the files and pictures of the widgets. */
    lateinit var pathEncoder: PathEncoder
    /** Likes and deletes the comments. */
    lateinit var commentActions: CommentActions

    /**
     * Lazy, so it is built on first use in onViewCreated, after injection has set the providers it
     * takes.
     */
    private val commentAdapter by lazy {
        CommentAdapter(false, dateTimeFormatProvider, languageProvider, imageLoader, clock, userImageUrlBuilder).apply { listener = CommentTaps() }
    }

    /**
     * Maps each widget class to the factory WidgetContainerView uses to build that widget's view.
     * Lazy, so the providers are in place before the first setWidgets call. Each factory that
     * takes a SkeletonAnimator gets its own.
     */
    private val factories by lazy {
        mapOf(
            Widget.LinkWidget::class.java to LinkWidgetFactory(languageProvider, imageLoader),
            Widget.MandatoryReadWidget::class.java to
                MandatoryReadWidgetFactory(dateTimeFormatProvider, languageProvider, SkeletonAnimator()),
            Widget.UserWidget::class.java to UserWidgetFactory(languageProvider, SkeletonAnimator()),
            Widget.IframeWidget::class.java to IframeWidgetFactory(languageProvider, imageLoader, SkeletonAnimator()),
            Widget.ImageGalleryWidget::class.java to ImageGalleryWidgetFactory(languageProvider, imageLoader, SkeletonAnimator()),
            Widget.FileListWidget::class.java to
                FileListWidgetFactory(dateTimeFormatProvider, languageProvider, pathEncoder, imageLoader, SkeletonAnimator()),
            Widget.PlayWidget::class.java to PlayWidgetFactory(languageProvider, imageLoader, SkeletonAnimator()),
            Widget.VideoDataWidget::class.java to VideoDataWidgetFactory(languageProvider, imageLoader, SkeletonAnimator()),
        )
    }

    /** The comment editor, opened on the article: a comment sent there shows once the comments are read again. */
    private val commentEditor = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a comment actually sent (RESULT_OK) reloads the page; a cancelled editor leaves the
        // comments as they are.
        if (it.resultCode == Activity.RESULT_OK) contentDetailsDelegate.dispatch(PageAction.Reload)
    }

    /** Whether the text is being read aloud. */
    private var reading = false

    /** The article whose view was tracked, so that a view is tracked once per article. */
    private var viewedId: String? = null

    /** The article's text as written, before any translation, and the article and language it is of. */
    private var originalText: String? = null
    /**
     * Key for originalText. The text is captured again only when the article id or its language
     * differs from the last render. For example, repeated renders of article a in en keep the
     * first text, while a render of a in de captures the de text.
     */
    private var originalOf: Pair<String, String?>? = null

    /** The text shown in place of the article's (its original, after a translation), if any. */
    private var inputText: String? = null

    /** The translation failure already told, so that it is told once. */
    private var shownTranslationFailure: TranslationState.Failed? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.content_comment_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commentAdapter
        }
        view.findViewById<Button>(R.id.content_copy_link).setOnClickListener {
            contentDetailsDelegate.dispatch(EditorAction.CopyLink)
        }
        view.findViewById<Button>(R.id.content_share).setOnClickListener {
            contentDetailsDelegate.dispatch(PageAction.Share)
        }
        view.findViewById<Button>(R.id.content_translate).setOnClickListener {
            // Translates into the first of the provider's languages, or does nothing if that list
            // is empty. The input is reset before Translate is dispatched, in that order.
            val language = languageProvider.languages.firstOrNull()?.code ?: return@setOnClickListener
            contentDetailsDelegate.dispatch(EditorAction.InputReset)
            contentDetailsDelegate.dispatch(EditorAction.Translate(language, force = false))
        }
        view.findViewById<Button>(R.id.content_see_original).setOnClickListener {
            // Does nothing until an original text has been captured. Otherwise the original is
            // requested as input, and it comes back through inputData to replace the shown text.
            val text = originalText ?: return@setOnClickListener
            contentDetailsDelegate.dispatch(PageAction.SeeOriginal)
            contentDetailsDelegate.dispatch(EditorAction.InputRequested(InputRequest(text)))
        }
        view.findViewById<Button>(R.id.content_open_web).setOnClickListener {
            contentDetailsDelegate.dispatch(PageAction.OpenWebVersion)
        }
        view.findViewById<Button>(R.id.content_read_aloud).setOnClickListener { button ->
            reading = !reading
            (button as Button).setText(if (reading) R.string.content_stop_reading else R.string.content_read_aloud)
            // The reading flag lives only in this fragment. Each tap flips it, swaps the label and
            // tells the delegate the new value.
            contentDetailsDelegate.dispatch(EditorAction.Speech(reading))
        }
        view.findViewById<Button>(R.id.content_write_comment).setOnClickListener {
            // The editor's result comes back to commentEditor, which reloads the page on success.
            commentEditor.launch(SavePostCommentActivity.createArticleIntent(requireContext(), requireArguments().getString(ARG_CONTENT_ID)!!))
        }
        contentDetailsDelegate.state.observeChanges(viewLifecycleOwner) { render(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            contentDetailsDelegate.inputData.collect { event ->
                inputText = ((event as InputEvent.Changed).data as? InputData.Text)?.text
                contentDetailsDelegate.state.value?.let { render(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            contentDetailsDelegate.effects.collect { effect ->
                if (effect is OpenWebUrl) contentDetailsHandler.openLink(requireActivity(), effect.url.toString())
                if (effect is ContentIndexLoaded) {
                    startActivity(ImageFullscreenGalleryActivity.createIntent(requireContext(), effect.index, effect.urls))
                }
                if (effect is ContentLinkResolved) {
                    linkLauncher.openWebLinkInContext(
                        effect.href, effect.link, contentDetailsDelegate.organizationId(), requireActivity(), ResourceIds2.defaultLinkResource,
                    )
                }
            }
        }
        val contentId = requireArguments().getString(ARG_CONTENT_ID)!!
        contentDetailsDelegate.open(ItemRef.ById(contentId), null)
        // Recorded each time the view is created. render separately dispatches Viewed once per
        // article id.
        contentDetailsDelegate.recordView(contentId)
        val like = view.findViewById<Button>(R.id.content_like)
        contentDetailsDelegate.likes(contentId).observe(viewLifecycleOwner) { response ->
            val likes = response.value ?: return@observe
            like.setVisible(true)
            // The count fills the string's placeholder; with 3 likes and liked true, the liked
            // string is formatted with 3.
            like.text = getString(if (likes.liked) R.string.content_liked else R.string.content_like, likes.count)
            // Replaced on each response, so a tap always asks for the opposite of the latest liked
            // flag.
            like.setOnClickListener { contentDetailsDelegate.toggleLike(contentId, !likes.liked) }
        }
    }

    override fun onDestroy() {
        // Runs when the fragment itself is destroyed, not each time its view is, so the delegate's
        // state outlives a view recreation.
        contentDetailsDelegate.clear()
        super.onDestroy()
    }

    private fun render(state: ContentDetailsState) {
        // render is also called from the input-data collector; without a view it does nothing.
        val root = view ?: return
        val content = state.content as? ContentItem.Article
        val loading = state.contentLoadingState
        // Shows while no article is loaded and the load state is anything but Empty; Empty shows
        // the gone message instead.
        root.findViewById<View>(R.id.content_progress).setVisible(content == null && loading !is ContentLoadingState.Empty)
        // The web URL is used only for an article marked webInMobile; any other article shows its
        // native page.
        val webUrl = state.webContentUrl?.takeIf { content?.webInMobile == true }
        root.findViewById<View>(R.id.content_page).setVisible(content != null && webUrl == null)
        root.findViewById<View>(R.id.content_web_in_mobile).setVisible(webUrl != null)
        // The web fragment is added once. Later renders, and a restored child fragment after
        // recreation, find it in place and skip this step.
        if (webUrl != null && childFragmentManager.findFragmentById(R.id.content_web_in_mobile) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.content_web_in_mobile, ContentDetailsWebInMobileFragment.newInstance(webUrl))
                .commit()
        }
        root.findViewById<TextView>(R.id.content_message).apply {
            setVisible(content == null && loading is ContentLoadingState.Empty)
            setText(R.string.content_gone)
        }
        // A failure with no article yet shows a toast and closes the screen; return skips the rest
        // of render. A failure while an article is already shown leaves that article on screen.
        if (loading is ContentLoadingState.Failed && content == null) {
            Toast.makeText(requireContext(), R.string.error_loading_content, Toast.LENGTH_SHORT).show()
            requireActivity().finish()
            return
        }
        val translation = state.contentTranslationState
        // The comparison with the last failure shown keeps a repeated render of the same failure
        // from toasting again. The stored value is reset whenever the state is no longer Failed,
        // so a later failure is told.
        if (translation is TranslationState.Failed && translation != shownTranslationFailure) {
            Toast.makeText(requireContext(), R.string.content_translation_failed, Toast.LENGTH_SHORT).show()
        }
        shownTranslationFailure = translation as? TranslationState.Failed
        // See original is offered only for a ready translation while no substituted text is
        // showing.
        root.findViewById<View>(R.id.content_see_original).setVisible(translation is TranslationState.Ready && inputText == null)
        if (state.linkCopied) {
            Toast.makeText(requireContext(), R.string.content_link_copied, Toast.LENGTH_SHORT).show()
            // Acknowledged right away so the next render does not toast again; the share below is
            // handled the same way.
            contentDetailsDelegate.dispatch(PageAction.LinkCopyShown)
        }
        state.shareState?.let {
            contentDetailsHandler.share(requireActivity(), it)
            contentDetailsDelegate.dispatch(PageAction.ShareShown)
        }
        if (content != null) {
            showArticle(root, content)
            showComments(root, state)
            // Viewed is dispatched once per article id, although render runs on every state
            // change.
            if (viewedId != content.id) contentDetailsDelegate.dispatch(PageAction.Viewed)
            viewedId = content.id
        }
    }

    private fun showArticle(root: View, content: ContentItem.Article) {
        val title = content.title.resolve(languageProvider).orEmpty()
        // The host's toolbar gets the title too, when the activity has one.
        requireActivity().findViewById<CalviNorToolbar>(R.id.toolbar)?.title = title
        root.findViewById<TextView>(R.id.content_title).text = title
        if (originalOf != content.id to content.language) {
            originalOf = content.id to content.language
            originalText = content.text
        }
        root.findViewById<TextView>(R.id.content_text).apply {
            // Text supplied through inputData takes precedence over the article's own text.
            text = linkedText(inputText ?: content.text)
            // Without LinkMovementMethod, taps on the ClickableSpans from linkedText would not be
            // delivered.
            movementMethod = LinkMovementMethod.getInstance()
        }
        root.findViewById<LinearLayout>(R.id.content_languages).apply {
            removeAllViews()
            // The view is rebuilt on every render. For example, languages [en, de, fr] with
            // language en give a label plus buttons for de and fr. An article with only its own
            // language gets neither.
            val others = content.languages - content.language
            if (others.isNotEmpty()) addView(TextView(context).apply { setText(R.string.content_languages) })
            others.forEach { language ->
                addView(Button(context).apply {
                    text = language
                    tag = language
                    setOnClickListener { contentDetailsDelegate.chooseLanguage(language!!) }
                })
            }
        }
        root.findViewById<WidgetContainerView>(R.id.content_widgets).setWidgets(
            content.widgets, factories, languageProvider, WidgetContext(content.id, null),
            onItemClick = { widget, position -> onWidgetItemClick(widget, position) },
            onSeeAll = { widget ->
                startActivity(
                    if (widget is Widget.UserWidget) {
                        // A user widget's see-all opens the user list; every other widget type
                        // opens the link list.
                        WidgetUserListActivity.createIntent(requireContext(), content.id, widget.id)
                    } else {
                        WidgetLinkListActivity.createIntent(requireContext(), content.id, widget.id)
                    },
                )
            },
        )
    }

    /**
     * The comments written on the article (each a CommentView: its author, text and likes; the
     * reader's own can be deleted from its menu), or why there are none.
     */
    private fun showComments(root: View, state: ContentDetailsState) {
        val list = root.findViewById<LinearLayout>(R.id.content_comments)
        list.removeAllViews()
        val comments = state.commentList?.comments.orEmpty()
        // An error wins. "No comments" appears only once a list has loaded empty. While the list
        // is still null and nothing has failed, no message is shown.
        val message = when {
            state.commentLoadingState is LoadState.Error -> R.string.content_comments_error
            state.commentList != null && comments.isEmpty() -> R.string.content_no_comments
            else -> null
        }
        message?.let { list.addView(TextView(list.context).apply { setText(it) }) }
        // Null unless the owner event is Loaded. A null owner marks no comment as own, because own
        // also requires a non-null author id.
        val ownerId = (state.ownerState as? PlaybackEvent.Loaded)?.config?.owner?.id
        commentAdapter.submitList(comments.map { comment ->
            val own = comment.author?.id != null && comment.author?.id == ownerId
            UiComment(
                id = comment.uid, author = comment.author?.let { Author(it.id, it.fullName) }, content = comment.content.orEmpty(),
                likeCount = comment.likes, isLiked = comment.liked, isOwn = own, canDelete = own,
                images = CommentState(comment).images,
            )
        })
    }

    /** A comment action's end: the comments are read again, or its failure is told. */
    private fun commentCallback() = object : BaseAction.Callback {
        // Any success reloads the whole page state, comments included.
        override fun onResult(result: BaseAction.Result) = contentDetailsDelegate.dispatch(PageAction.Reload)

        override fun onError(error: Any?) {
            // Uses the Throwable's message if there is one, otherwise the generic text. Without a
            // context, since the fragment is detached, nothing is shown.
            context?.let { Toast.makeText(it, (error as? Throwable)?.message ?: getString(R.string.content_comment_failed), Toast.LENGTH_SHORT).show() }
        }
    }

    /** What the taps on a comment do: like it, delete the reader's own from its menu, open its author, a person mentioned, a link or a file. */
    private inner class CommentTaps : CommentActionListener {
        override fun onLikeToggled(itemId: String, isLiked: Boolean) {
            commentActions.toggleLike(ToggleLikeAction.ToggleLikeRequest(itemId, isLiked), commentCallback())
        }

        override fun onMoreActionsClicked(itemId: String) {
            // The menu holds a single delete item, which deletes the comment from this article.
            val contentId = requireArguments().getString(ARG_CONTENT_ID)!!
            AlertDialog.Builder(requireContext())
                .setItems(arrayOf(getString(R.string.comment_menu_delete))) { _, _ ->
                    commentActions.deleteComment(DeleteCommentAction.DeleteCommentRequest(itemId, contentId, false), commentCallback())
                }
                .show()
        }

        override fun onAuthorClicked(author: Author) = onUserClicked(author.id)

        override fun onUserClicked(userId: String) = startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId))

        override fun onLinkClicked(itemId: String, url: String) {
            contentDetailsHandler.openLink(requireActivity(), url)
        }

        override fun onFileClicked(itemId: String, document: app.documents.LocalizedDocument.FileDocument) = openDocument(document)

        /**
         * Image taps go through the delegate instead of opening a screen here.
         */
        override fun onImageClicked(itemId: String, image: app.documents.LocalizedDocument.FileDocument) =
            contentDetailsDelegate.dispatch(ContentAction.ItemSelected(itemId, image))

        // The article's comments offer no replies, reactions, translations or likers' list.
        override fun onReplyClicked(itemId: String) = Unit

        override fun onReactionChanged(itemId: String, reactionKind: ReactionKind, isAdding: Boolean) = Unit

        override fun onSeeOriginalClicked(itemId: String) = Unit

        override fun onInfoClicked(itemId: String) = Unit
    }

    private fun onWidgetItemClick(widget: Widget, position: Int) {
        when (widget) {
            is Widget.LinkWidget -> contentDetailsHandler.openLink(requireActivity(), widget.getLinks()[position].url)
            is Widget.IframeWidget -> contentDetailsHandler.openLink(requireActivity(), widget.getIframe().url)
            is Widget.UserWidget -> startActivity(
                UserProfileDetailsActivity.createIntent(requireContext(), widget.getUsers()[position].id),
            )
            is Widget.ImageGalleryWidget -> widget.getMedias().mapNotNull { it.resolveUrl(languageProvider, pathEncoder) }.let { urls ->
                val tapped = widget.getMedias()[position].resolveUrl(languageProvider, pathEncoder)
                // Media whose URL cannot be resolved are left out, and the tapped one is looked up
                // by its URL. For example, with media [A, B unresolved, C], tapping C (position 2)
                // gives urls [A, C] and index 1. A tapped medium with no URL gives index -1.
                startActivity(ImageFullscreenGalleryActivity.createIntent(requireContext(), urls.indexOf(tapped), urls))
            }
            is Widget.FileListWidget -> openDocument(widget.getFiles()[position])
            is Widget.PlayWidget -> widget.video?.let {
                // A play widget without a video does nothing.
                startActivity(VideoDetailsActivity.createIntent(requireContext(), VideoIdentifier.Id(it.id)))
            }
            is Widget.VideoDataWidget -> widget.getVideoData()?.let { contentDetailsHandler.openLink(requireActivity(), it.url) }
            is Widget.MandatoryReadWidget -> contentDetailsDelegate.acknowledgeRead { done ->
                if (!done) Toast.makeText(requireContext(), R.string.mandatory_read_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** [text] with its web addresses as links, which the page's store follows. */
    private fun linkedText(text: String): CharSequence {
        val linked = SpannableString(text)
        // Linkify marks the web addresses with URLSpans. Each span is swapped below for a
        // ClickableSpan over the same range, so a tap dispatches LinkClicked to the delegate.
        Linkify.addLinks(linked, Linkify.WEB_URLS)
        linked.getSpans(0, linked.length, URLSpan::class.java).forEach { span ->
            val url = span.url
            linked.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = contentDetailsDelegate.dispatch(ContentAction.LinkClicked(url, null))
            }, linked.getSpanStart(span), linked.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Removing the URLSpan leaves the ClickableSpan as the only handler for that range.
            linked.removeSpan(span)
        }
        return linked
    }

    private fun openDocument(document: app.documents.LocalizedDocument.FileDocument) {
        // A document whose URL cannot be resolved is not opened.
        document.resolveUrl(languageProvider, pathEncoder)?.let { contentDetailsHandler.openLink(requireActivity(), it) }
    }

    companion object {
        private const val ARG_CONTENT_ID = "content_id"

        /**
         * Callers read this argument back with !!, so the fragment must be created here.
         */
        fun newInstance(contentId: String) = ContentDetailsFragment().apply {
            arguments = bundleOf(ARG_CONTENT_ID to contentId)
        }
    }
}

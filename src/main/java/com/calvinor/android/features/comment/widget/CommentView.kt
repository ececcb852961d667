/*
 * Renders one comment as a ConstraintLayout whose child views come from an inflated comment layout
 * and drive avatar, text, attachments, date, reactions and reply controls. Setup runs in a fixed
 * order: inflation calls onFinishInflate, which looks up the children and wires their clicks. The
 * caller then runs bind to hand over providers and the image loader, and then assigns commentItem.
 * Each changed item triggers updateUi, which redraws every section from the item's fields. User
 * actions flow back to onCommentClickListener, mostly tagged with the current item's id, and taps
 * are ignored while no item is set.
 */
package com.calvinor.android.features.comment.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import coil.transform.Transformation
import com.calvinor.android.R
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.attachment.widget.LinkPreviewView
import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import com.calvinor.android.features.comment.ui.model.UiComment
import com.calvinor.android.widget.SocialActionButtonCompact
import com.calvinor.android.widget.TextViews
import com.calvinor.android.widget.UserTranslationView
import com.calvinor.android.widget.setVisible
import commentaction.CommentActionListener
import content.ContentVisibility
import locale.DateTimeFormatProvider
import core.DisabledTransformation
import utils.ImageRequestDefaults
import language.LanguageProvider
import core.LinkMovementMethodCompat
import datetime.RelativeDateTimeFormatter
import app.documents.LocalizedDocument
import image.ImagePlaceholders
import kotlin.properties.Delegates
import link.LinkPreviewMapper
import mention.MentionClickListener
import mention.MentionSpanFactory
import app.reaction.ReactionKind
import social.ReactionsInfo
import social.SocialActionState
import components.ComposerFlags
import theme.ThemeTokens
import app.core.Clock
import app.result.UserImageUrlBuilder

/**
 * Must be inflated from a layout whose root is this class, as the companion factories assume, so
 * that onFinishInflate can resolve the child views.
 */
class CommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Comparison uses equals, so assigning an equal item skips the redraw. Assigning null hides
     * the whole view through updateUi.
     */
    var commentItem by Delegates.observable<UiComment?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateUi()
        }
    }

    /**
     * Receives every user action. While it is null, taps are silently dropped.
     */
    var onCommentClickListener: CommentActionListener? = null

    private lateinit var authorImageView: ImageView
    private lateinit var authorNameView: TextView
    private lateinit var dateView: TextView
    private lateinit var translationView: UserTranslationView
    private lateinit var textView: TextView
    private lateinit var infoLike: TextView
    private lateinit var infoReaction: ComposeView
    private lateinit var likeView: SocialActionButtonCompact
    private lateinit var linkView: LinkPreviewView
    private lateinit var markedAsRelevantView: View
    private lateinit var videoFilesView: VideoFilesListView
    private lateinit var filesView: DocumentFilesListView
    private lateinit var imagesView: DocumentImagesListView
    private lateinit var moreActionsView: ImageView
    private lateinit var progressBar: ProgressBar
    // Not every comment layout contains this view.
    private var ownershipView: View? = null
    private lateinit var replyView: SocialActionButtonCompact

    /**
     * Last state applied by setHidden. Starting at false means a first call with false changes
     * nothing.
     */
    private var hidden = false

    /**
     * Normal avatar placeholder, loaded separately from the tinted copy built in onFinishInflate
     * so that tinting that copy leaves this one untouched.
     */
    private val defaultProfileDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_user_placeholder))
    private lateinit var defaultProfileDisabledDrawable: Drawable
    private val avatarTransformation = CircleCropTransformation()

    /**
     * Created in onFinishInflate with the same overlay color used to tint the disabled
     * placeholder.
     */
    private lateinit var disabledTransformation: Transformation

    private lateinit var languageProvider: LanguageProvider
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var imageLoader: ImageLoader
    private lateinit var timeProvider: Clock
    private lateinit var userImageUrlBuilder: UserImageUrlBuilder

    /**
     * Only decides which theme color the reactions summary uses in updateUi.
     */
    private var showRelativeDates: Boolean = true

    /**
     * Stores collaborators used later by updateUi, such as the formatters for link previews and
     * dates, so it must run after inflation and before the first non-null commentItem. Otherwise
     * those lateinit reads can throw.
     */
    fun bind(
        languageProvider: LanguageProvider,
        dateTimeFormatProvider: DateTimeFormatProvider,
        imageLoader: ImageLoader,
        recycledViewPool: RecyclerView.RecycledViewPool?,
        timeProvider: Clock,
        userImageUrlBuilder: UserImageUrlBuilder,
        showRelativeDates: Boolean
    ) {
        this.languageProvider = languageProvider
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.imageLoader = imageLoader
        this.timeProvider = timeProvider
        this.userImageUrlBuilder = userImageUrlBuilder
        this.showRelativeDates = showRelativeDates

        linkView.setImageLoader(imageLoader)
        filesView.setLanguageProvider(languageProvider)
        videoFilesView.setLanguageProvider(languageProvider)
        imagesView.setupAdapter(languageProvider, imageLoader)
        imagesView.setRecycledViewPool(recycledViewPool)
    }

    /**
     * Rebuilds the view from scratch on every change: each section is set or cleared, so stale
     * content from a previous item does not survive recycling.
     */
    fun updateUi() {
        val item = commentItem
        if (item == null) {
            visibility = GONE
            return
        }
        this.visibility = VISIBLE

        // The spinner shows while the comment is either being sent or still pending.
        val isLoading = item.isSending || item.isPending
        val isUnread = item.isUnread
        val visibility = item.visibility
        val moderationVisibility = item.moderationVisibility
        // Hiding by either the author-level or the moderation-level visibility disables the
        // comment. For example, visibility shown with moderation HIDE still counts as disabled.
        val isDisabled = visibility == ContentVisibility.HIDE || moderationVisibility == ContentVisibility.HIDE

        setHidden(isDisabled)

        markedAsRelevantView.setVisible(item.isMarkedAsRelevant)

        val author = item.author
        val imageUrl = author?.imageUrl

        // The avatar goes through Coil's app-wide loader for this context, not the loader passed
        // to bind.
        val loader = Coil.imageLoader(authorImageView.context)
        val request = ImageRequest.Builder(authorImageView.context)
            .data(imageUrl)
            .target(authorImageView)
            .also {
                ImageRequestDefaults.configure(builder = it)
            }
            .scale(Scale.FIT)
            .also {
                // Disabled comments get the tinted placeholder so a missing or failed image still
                // looks greyed out.
                ImagePlaceholders.setPlaceholder(it, if (isDisabled) defaultProfileDisabledDrawable else defaultProfileDrawable)
            }
            .transformations(
                mutableListOf<Transformation>(avatarTransformation).apply {
                    // Circle crop always comes first. The disabled overlay is added after it, only
                    // for disabled comments.
                    if (isDisabled) add(disabledTransformation)
                }
            )
            .build()

        loader.enqueue(request)

        authorNameView.text = author?.name

        progressBar.setVisible(isLoading)

        // The overflow button appears when at least one moderation or owner action is allowed.
        val canDisplayMoreActions = with(item) {
            canEdit || canDelete || canReport || canPin || canMarkRelevant
        }
        moreActionsView.setVisible(canDisplayMoreActions)
        // Null in layouts without that view. It is shown only for comments that are not the user's
        // own.
        ownershipView?.setVisible(!item.isOwn)

        // Mention spans route taps to onUserClicked with the mentioned user's id.
        val spanned = MentionSpanFactory.create(
            context,
            item.content,
            item.mentions,
            isUnread,
            object : MentionClickListener {
                override fun onClick(v: View, userId: String) {
                    onCommentClickListener?.onUserClicked(userId)
                }
            }
        )

        // Sets the original content first. The translation block below may overwrite it.
        TextViews.setOptionalText(textView, spanned)

        // With no link state the preview receives null.
        val linkItemState = item.linkState
        val linkPreview = linkItemState?.let {
            LinkPreviewMapper.map(it, languageProvider, dateTimeFormatProvider)
        }
        linkView.link = linkPreview

        // Missing lists are passed as empty lists, so each attachment list clears its old entries.
        filesView.setDocumentFiles(item.documentFiles ?: emptyList())
        videoFilesView.setDocumentFiles(item.videoFiles ?: emptyList())
        imagesView.setDocumentImages(item.images ?: emptyList())
        val dateInfo = item.dateInfo
        // Relative formatting is relative to timeProvider's current time, and the date text is
        // cleared when dateInfo is null.
        val dateText = dateInfo?.let {
            RelativeDateTimeFormatter(context, dateTimeFormatProvider, timeProvider).format(it)
        }
        TextViews.setOptionalText(dateView, dateText)

        // The Compose content is replaced only when reactions exist, and otherwise the view is
        // just hidden.
        infoReaction.isVisible = item.reactionsContent != null
        if (item.reactionsContent != null) infoReaction.setContent {
            ReactionsInfo(
                item.reactionsContent,
                if (showRelativeDates) {
                    ThemeTokens.Colors.palette.contentColor
                } else {
                    ThemeTokens.Colors.defaultContentColor
                }
            )
        }

        // getQuantityString takes the count both to pick the plural form and as the format
        // argument, so 1 selects the "one" form and 3 the "other" form with 3 filled in.
        infoLike.isVisible = item.likeCount != null
        if (item.likeCount != null) {
            infoLike.text = resources.getQuantityString(R.plurals.likes_count, item.likeCount, item.likeCount)
        }

        // Comments with reactions get a reaction picker. Choosing any reaction reports an add, and
        // tapping the user's current reaction reports its removal.
        val actionState = if (item.hasReactions) {
            SocialActionState.ReactionsAction(
                items = item.reactions.map { reaction ->
                    SocialActionState.ReactionItem(
                        label = reaction.label,
                        onSelect = { onReactionAdded(reaction) }
                    )
                },
                selected = item.ownReaction?.let { selectedReaction ->
                    SocialActionState.ReactionItem(
                        label = selectedReaction.label,
                        onSelect = { onReactionRemoved(selectedReaction) }
                    )
                },
                flags = ComposerFlags.of("")
            )
        } else {
            // The like state is read from commentItem when this state is built. The toggle later
            // reports the inverse of the item's isLiked at tap time.
            SocialActionState.LikeAction(
                onToggle = { onLikeToggled() },
                isLiked = commentItem?.isLiked == true,
                flags = ComposerFlags.of("")
            )
        }
        likeView.setAction(actionState)

        // The reply action is set on every update, but whether it shows depends on canReply at the
        // end of updateUi.
        replyView.setAction(
            SocialActionState.ReplyAction(
                onTap = { onReplyClicked() },
                flags = ComposerFlags.of("")
            )
        )

        // Without a translation, the label is hidden and the original text set above stays.
        item.translation?.let { translation ->
            translationView.setOnSeeOriginalClickListener(object : UserTranslationView.OnSeeOriginalClickListener {
                override fun onSeeOriginalClick() {
                    onCommentClickListener?.onSeeOriginalClicked(itemId = item.id)
                }
            })
            translationView.setTranslatedLabel(translation.label)
            // The "see original" label shows only while the translation is not yet displayed,
            // which is also when the text is swapped to the translated version.
            translationView.setVisible(!translation.isShown)
            if (!translation.isShown) {
                TextViews.setOptionalText(textView, translation.text)
            }
        } ?: run {
            translationView.setVisible(false)
        }

        // Link taps inside the text go through linkClickListener, which forwards them with the
        // comment id.
        textView.movementMethod = LinkMovementMethodCompat(linkClickListener)

        replyView.setVisible(item.canReply)
    }

    /**
     * Runs once after the layout's children exist. It resolves every child and attaches click
     * handlers that read commentItem at tap time, so they work across later item changes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        authorImageView = findViewById(R.id.comment_author_image)
        authorImageView.setOnClickListener { onAuthorClick(it) }
        authorNameView = findViewById(R.id.comment_author_name)
        dateView = findViewById(R.id.comment_date)
        translationView = findViewById(R.id.comment_translation)
        textView = findViewById(R.id.comment_text)
        infoLike = findViewById(R.id.info_like)
        infoLike.setOnClickListener { onInfoLikeClick(it) }
        infoReaction = findViewById(R.id.info_reaction)
        infoReaction.setOnClickListener { onInfoReactionClick(it) }
        likeView = findViewById(R.id.comment_like)
        linkView = findViewById(R.id.comment_link)
        linkView.setOnClickListener { onLinkPreviewClick(it) }
        markedAsRelevantView = findViewById(R.id.comment_marked_as_relevant)
        moreActionsView = findViewById(R.id.comment_more_actions)
        moreActionsView.setOnClickListener { onMoreActionsClick(it) }
        videoFilesView = findViewById(R.id.comment_video_files)
        videoFilesView.onClickListener = object : VideoFilesListView.OnItemClickListener {
            override fun onClick(view: VideoFileView, document: LocalizedDocument.FileDocument) {
                commentItem?.also { item ->
                    onCommentClickListener?.onFileClicked(itemId = item.id, document = document)
                }
            }
        }
        filesView = findViewById(R.id.comment_files)
        filesView.setOnClickListener(object : DocumentFilesListView.OnItemClickListener {
            override fun onClick(view: DocumentFileView, document: LocalizedDocument.FileDocument) {
                commentItem?.also { item ->
                    onCommentClickListener?.onFileClicked(itemId = item.id, document = document)
                }
            }
        })
        imagesView = findViewById(R.id.comment_images)
        imagesView.onDocumentImageClickListener = object : DocumentImagesListView.DefaultOnDocumentImageClickListener() {
            override fun onClick(view: View, image: LocalizedDocument.FileDocument) {
                commentItem?.also { item ->
                    onCommentClickListener?.onImageClicked(itemId = item.id, image = image)
                }
            }
        }
        progressBar = findViewById(R.id.comment_progress)

        // This lookup may return null because the compact layout may lack the view.
        ownershipView = findViewById(R.id.comment_ownership)
        replyView = findViewById(R.id.comment_reply)

        // One overlay color feeds both the tinted placeholder and the image transformation for
        // disabled avatars.
        @ColorInt val colorFilterColor: Int = ContextCompat.getColor(context, R.color.disabled_overlay)
        val disabledDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_user_placeholder))
        defaultProfileDisabledDrawable = disabledDrawable
        // mutate gives this drawable its own state before the filter is set, so other drawables
        // from the same resource are not tinted. SRC_ATOP paints the color only over the icon's
        // opaque pixels.
        disabledDrawable.mutate().colorFilter = PorterDuffColorFilter(colorFilterColor, PorterDuff.Mode.SRC_ATOP)

        disabledTransformation = DisabledTransformation(colorFilterColor)
    }

    /**
     * Returns early when no item is bound, so no link event is sent without an id.
     */
    private val linkClickListener = object : LinkMovementMethodCompat.OnLinkClickListener {
        override fun onLinkClick(url: String) {
            val itemId = commentItem?.id ?: return
            onCommentClickListener?.onLinkClicked(itemId, url)
        }
    }

    /**
     * The reaction is reported as an addition for the current item.
     */
    private fun onReactionAdded(reactionKind: ReactionKind) {
        commentItem?.also { item ->
            onCommentClickListener?.onReactionChanged(item.id, reactionKind, isAdding = true)
        }
    }

    /**
     * Reports removal of the reaction the user had selected.
     */
    private fun onReactionRemoved(reactions: ReactionKind) {
        commentItem?.id?.let { itemId: String ->
            onCommentClickListener?.onReactionChanged(itemId, reactions, isAdding = false)
        }
    }

    /**
     * Sends the desired new state: a liked comment reports false and an unliked one reports true.
     */
    private fun onLikeToggled() {
        commentItem?.also { item ->
            onCommentClickListener?.onLikeToggled(item.id, !item.isLiked)
        }
    }

    private fun onReplyClicked() {
        commentItem?.id?.let { itemId: String ->
            onCommentClickListener?.onReplyClicked(itemId)
        }
    }

    /**
     * Skipped when the comment has no author, so the avatar is then inert.
     */
    private fun onAuthorClick(v: View) {
        commentItem?.author?.also { author ->
            onCommentClickListener?.onAuthorClicked(author)
        }
    }

    /**
     * The like counter and the reactions summary both open the same info action.
     */
    private fun onInfoLikeClick(v: View) {
        commentItem?.also { item ->
            onCommentClickListener?.onInfoClicked(item.id)
        }
    }

    private fun onInfoReactionClick(v: View) {
        commentItem?.also { item ->
            onCommentClickListener?.onInfoClicked(item.id)
        }
    }

    /**
     * The URL comes from the preview view itself rather than from the item's link state.
     */
    private fun onLinkPreviewClick(view: View) {
        val linkPreview = (view as LinkPreviewView).link
        val url = linkPreview?.url
        val commentId = commentItem?.id

        // Blank or missing URLs, or an unbound item, produce no callback.
        if (commentId != null && !url.isNullOrBlank()) {
            onCommentClickListener?.onLinkClicked(itemId = commentId, url = url)
        }
    }

    private fun onMoreActionsClick(v: View) {
        commentItem?.also { item ->
            onCommentClickListener?.onMoreActionsClicked(item.id)
        }
    }

    /**
     * Applies changes only when the flag actually flips, so repeated calls from updateUi with the
     * same value do nothing. Plain views are disabled, while attachment and link widgets get their
     * own hidden state.
     */
    fun setHidden(hidden: Boolean) {
        val wasHidden = this.hidden
        this.hidden = hidden
        if (wasHidden != hidden) {
            authorNameView.isEnabled = !hidden
            dateView.isEnabled = !hidden
            textView.isEnabled = !hidden
            likeView.isEnabled = !hidden
            linkView.setHidden(hidden)
            filesView.setHidden(hidden)
            videoFilesView.setHidden(hidden)
            imagesView.setHidden(hidden)
            markedAsRelevantView.isEnabled = !hidden
            progressBar.isEnabled = !hidden
            replyView.isEnabled = !hidden
            translationView.isEnabled = !hidden
        }
    }

    /**
     * The two layouts differ only in their resource, and both must have CommentView as root or the
     * cast fails.
     */
    companion object {
        /**
         * Inflating with a null root means the layout params on the XML root are not applied. The
         * caller must attach and size the view.
         */
        fun createFromContext(context: Context): CommentView {
            return LayoutInflater.from(context).inflate(
                R.layout.view_comment, null, false
            ) as CommentView
        }

        /**
         * Passing the parent without attaching lets the XML root's layout params resolve against
         * that parent type, as RecyclerView adapters need.
         */
        fun createFromParent(parent: ViewGroup): CommentView {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.view_comment, parent, false
            ) as CommentView
        }

        /**
         * Compact variant, which can omit the ownership view.
         */
        fun createCompactFromContext(context: Context): CommentView {
            return LayoutInflater.from(context).inflate(
                R.layout.view_comment_compact, null, false
            ) as CommentView
        }

        fun createCompactFromParent(parent: ViewGroup): CommentView {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.view_comment_compact, parent, false
            ) as CommentView
        }
    }
}

/*
 * Displays one comment item in a ConstraintLayout whose child views come from either the standard
 * or the compact XML layout. After inflation, onFinishInflate looks up the children and attaches
 * click handlers; each handler reads the current item when clicked and forwards it to the
 * registered CommentClickListener. setDependencies then stores the providers and passes them on to
 * the attachment child views. Assigning a different commentItem runs updateContent, which fills in
 * the avatar, text with mentions, attachments, like and reply actions and translation state. Calls
 * must come in this order: inflate, then setDependencies, then assign commentItem.
 */
package com.calvinor.android.features.comment.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import coil.transform.Transformation

import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.attachment.widget.LinkPreviewView
import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import com.calvinor.android.widget.SocialActionButtonCompact
import com.calvinor.android.widget.UserTranslationView
import com.calvinor.android.widget.setOptionalText as setTextOrGone
import com.calvinor.android.widget.setVisible

import comments.LegacyCommentClickListener as CommentClickListener
import comments.LegacyCommentItem as CommentItem

import components.ComposerFlags

import app.documents.LocalizedDocument

import filters.excludeByLanguage
import filters.filterByLanguage
import filters.mergeByLanguage

import image.ImagePlaceholders

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import link.LinkPreviewMapper

import mention.MentionSpanFactory
import mention.MentionClickListener as UserMentionListener

import resources.Colors
import app.resources.Drawables
import app.resources.Layouts
import resources.Plurals
import app.resources.ResourceIds

import social.SocialActionState

import app.core.Clock

import app.result.UserImageUrlBuilder

import locale.DateTimeFormatProvider
import core.DisabledTransformation
import language.LanguageProvider
import core.LinkMovementMethodCompat as UrlMovementMethod
import utils.ImageRequestDefaults

/**
 * This view represents a comment in a users list of comment.
 *
 * The objective of this view is to provide different xml layouts representing the same object.
 */
class CommentViewLegacy @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Declared before commentItem because commentItem delegates to it. The delegate holds this
    // view so that changing the item can redraw it.
    private val commentItemDelegate = CommentItemObserver(null, this)
    private var commentClickListener: CommentClickListener? = null
    // Built once and installed as the text's movement method on every update. It looks up the
    // comment at click time, so a link tap reports whichever item is bound then, with textView as
    // the source view.
    private val urlClickListener = object : UrlMovementMethod.OnLinkClickListener {
        override fun onLinkClick(url: String) {
            commentItem?.comment()?.let { comment ->
                getOnCommentClickListener()?.onLinkClick(comment, url, textView)
            }
        }
    }

    // Assigning a value that is not equal to the current one calls updateContent at once. Doing so
    // before setDependencies throws UninitializedPropertyAccessException, because updateContent
    // reads userImageUrlBuilder and languageProvider.
    var commentItem by commentItemDelegate

    // Holds the last hidden state applied to the children. It starts false, so the first
    // setHidden(false) changes nothing and the children keep their layout defaults.
    private var hidden = false
    private lateinit var authorImageView: ImageView
    private lateinit var authorNameView: TextView
    private lateinit var dateView: TextView
    private lateinit var translationView: UserTranslationView
    private lateinit var textView: TextView
    private lateinit var infoLike: TextView
    private lateinit var likeView: SocialActionButtonCompact
    private lateinit var linkView: LinkPreviewView
    private lateinit var markedAsRelevantView: View
    private lateinit var videoFilesView: VideoFilesListView
    private lateinit var filesView: DocumentFilesListView
    private lateinit var imagesView: DocumentImagesListView
    private lateinit var moreActionsView: ImageView
    private lateinit var progressBar: ProgressBar

    /** Not present in every layout. */
    private var optionalView: View? = null

    private lateinit var replyView: SocialActionButtonCompact

    // This drawable is not mutated. The disabled variant is a separate instance, loaded and tinted
    // in onFinishInflate.
    private val defaultProfileDrawable: Drawable = requireNotNull(AppCompatResources.getDrawable(context, Drawables.DEFAULT_PROFILE))

    private lateinit var defaultProfileDisabledDrawable: Drawable
    private lateinit var disabledTransformation: Transformation
    private val defaultTransformation = CircleCropTransformation()

    private lateinit var languageProvider: LanguageProvider
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var imageLoader: ImageLoader
    private lateinit var timeProvider: Clock
    private lateinit var userImageUrlBuilder: UserImageUrlBuilder

    /**
     * Set the dependencies needed to render the comment view's data.
     */
    fun setDependencies(
        languageProvider: LanguageProvider,
        dateTimeFormatProvider: DateTimeFormatProvider,
        imageLoader: ImageLoader,
        documentsRecycledViewPool: RecyclerView.RecycledViewPool?,
        timeProvider: Clock,
        userImageUrlBuilder: UserImageUrlBuilder,
    ) {
        // The child view calls below use views bound in onFinishInflate, so this method must not
        // run before inflation has finished.
        this.languageProvider = languageProvider
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.imageLoader = imageLoader
        this.timeProvider = timeProvider
        this.userImageUrlBuilder = userImageUrlBuilder
        linkView.setImageLoader(this.imageLoader)
        videoFilesView.setLanguageProvider(this.languageProvider)
        filesView.setLanguageProvider(this.languageProvider)
        imagesView.setupAdapter(this.languageProvider, this.imageLoader)
        imagesView.setRecycledViewPool(documentsRecycledViewPool)
    }

    fun updateContent() {
        // With no item, the whole view is collapsed and nothing else is updated, so the child
        // views keep the previous comment's content until a new item is bound.
        val commentItem = commentItem ?: run {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val comment = commentItem.comment()
        val loading = commentItem.isLoading()
        val mentionable = commentItem.isMentionable()

        // Applied before the avatar request is built, because the placeholder and the
        // transformation list below both depend on the updated hidden flag.
        setHidden(comment.isHidden())
        markedAsRelevantView.setVisible(comment.isRelevant())

        // The author may be null. In that case the avatar request gets null data, so only the
        // placeholder shows, and the name is cleared.
        val author = comment.author(userImageUrlBuilder)
        val authorAvatarUrl = author?.avatarUrl()
        val imageLoader = Coil.imageLoader(authorImageView.context)
        val request = ImageRequest.Builder(authorImageView.context)
            .data(authorAvatarUrl)
            .target(authorImageView)
            .apply {
                ImageRequestDefaults.configure(this)
                scale(Scale.FIT)
                // Hidden comments get the grey-tinted default avatar as their placeholder instead
                // of the plain one.
                ImagePlaceholders.setPlaceholder(this, if (hidden) defaultProfileDisabledDrawable else defaultProfileDrawable)
                // Transformations run in list order: the avatar is circle-cropped first, and for
                // hidden comments it is then passed through DisabledTransformation built from the
                // disabled text colour.
                transformations(arrayListOf<Transformation>().apply {
                    add(defaultTransformation)

                    if (hidden) {
                        add(disabledTransformation)
                    }
                })
            }.build()
        imageLoader.enqueue(request)

        authorNameView.text = author?.displayName()

        progressBar.setVisible(comment.isSending() || loading)

        // Deleted, pending or flagged comments always show the menu icon, whatever the
        // permissions. Otherwise the icon shows only if the item allows delete or edit. For
        // example, a normal comment with canDelete false and canEdit true still shows it.
        val showMoreActionIcon = if (comment.isDeleted() || comment.isPending() || comment.isFlagged()) {
            true
        } else {
            val canDelete = commentItem.canDelete()
            val canEdit = commentItem.canEdit()

            canDelete || canEdit
        }
        moreActionsView.setVisible(showMoreActionIcon)

        // optionalView may be null because not every layout has it. When present, it is shown only
        // while the comment is not collapsed.
        optionalView?.setVisible(!comment.isCollapsed())

        val localizedContent = comment.content(languageProvider)
        val localizedContentSpanned = localizedContent?.let { SpannedString.valueOf(localizedContent) }

        // Null content is turned into an empty string before mention spans are built. Tapping a
        // mention reports the comment and the mentioned user id to the click listener.
        val formattedContent = MentionSpanFactory.create(
            context,
            localizedContent.orEmpty(),
            comment.mentions(),
            false,
            object : UserMentionListener {
                override fun onClick(view: View, userId: String) {
                    getOnCommentClickListener()?.onUserClick(comment, userId, view)
                }
            },
        )
        textView.setTextOrGone(formattedContent)

        // When the comment has no items, link is null and the preview view receives null.
        val link = comment.items()?.let { items ->
            LinkPreviewMapper.map(items, languageProvider, dateTimeFormatProvider)
        }
        linkView.link = link

        // Each list view receives the result of its own language filter on the same comment, all
        // using the current language provider.
        val videoFiles = comment.filterByLanguage(languageProvider)
        val documentFiles = comment.excludeByLanguage(languageProvider)
        val images = comment.mergeByLanguage(languageProvider)
        videoFilesView.setDocumentFiles(videoFiles)
        filesView.setDocumentFiles(documentFiles)
        imagesView.setDocumentImages(images)

        dateView.setTextOrGone(comment.formattedDate(context, dateTimeFormatProvider, timeProvider))

        // The like count is passed twice: the first chooses the plural form, the second fills the
        // format argument. For example, a count of 1 selects the singular string with 1
        // substituted in.
        infoLike.text = resources.getQuantityString(
            Plurals.LIKES_COUNT,
            comment.likeCount(),
            comment.likeCount(),
        )

        // The liked state is read here only to show the current state. The actual toggle is
        // decided in the callback below.
        val hasLike = commentItem.comment()?.isLiked() == true
        // onToggle rereads the bound item at tap time and reports the opposite of its current
        // liked state (liked true reports false). It does not change any state here; the click
        // listener is expected to act and rebind.
        val likeAction = SocialActionState.LikeAction(flags = ComposerFlags.of(""), isLiked = hasLike, onToggle = {
            this@CommentViewLegacy.commentItem?.comment()?.let { theComment ->
                val newIsLiked = !theComment.isLiked()
                commentClickListener?.onLikeChanged(theComment, newIsLiked, likeView)
            }
        })
        likeView.setAction(likeAction)

        val replyAction = SocialActionState.ReplyAction(flags = ComposerFlags.of(""), onTap = {
            this@CommentViewLegacy.commentItem?.comment()?.let { theComment ->
                commentClickListener?.onReplyClick(theComment, replyView)
            }
        })
        replyView.setAction(replyAction)

        // When there is a translation, the label and the see-original callback are set from it.
        // The translation view is visible only while isTranslated is false, and in that case the
        // body text is replaced by originalText.
        val translation = commentItem.translation()
        if (translation != null) {
            translationView.setOnSeeOriginalClickListener(object : UserTranslationView.OnSeeOriginalClickListener {
                override fun onSeeOriginalClick() {
                    getOnCommentClickListener()?.onSeeOriginal(translation.url())
                }
            })
            translationView.setTranslatedLabel(translation.translation())

            translationView.setVisible(!translation.isTranslated())
            if (!translation.isTranslated()) {
                textView.setTextOrGone(translation.originalText())
            }
        } else {
            // Without a translation the translation view is simply hidden, and the body text set
            // above stays.
            translationView.setVisible(false)
        }

        textView.movementMethod = UrlMovementMethod(urlClickListener)

        replyView.setVisible(commentItem.showReply())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // All click handlers set up in this method read commentItem when clicked rather than
        // capturing it. That way, rebinding a new item needs no new listeners, and clicks made
        // while no item is bound do nothing.
        authorImageView = findViewById<ImageView>(ResourceIds.AUTHOR_IMAGE).apply {
            setOnClickListener {
                commentItem?.comment()?.let { theComment ->
                    commentClickListener?.onAuthorClick(theComment, it)
                }
            }
        }

        authorNameView = findViewById(ResourceIds.AUTHOR_NAME)

        dateView = findViewById(ResourceIds.DATE)

        translationView = findViewById(ResourceIds.TRANSLATION)

        textView = findViewById(ResourceIds.TEXT)

        infoLike = findViewById<TextView>(ResourceIds.INFO_LIKE).apply {
            setOnClickListener {
                commentItem?.comment()?.let { theComment ->
                    commentClickListener?.onInfoLike(theComment, it)
                }
            }
        }

        likeView = findViewById(ResourceIds.LIKE)

        linkView = findViewById<LinkPreviewView>(ResourceIds.LINK).apply {
            setOnClickListener {
                // The listener is attached to the LinkPreviewView itself, so the cast holds.
                // Clicks are forwarded only when a comment is bound and the preview has a
                // non-blank url.
                val link = (it as LinkPreviewView).link
                val url = link?.url
                val comment = commentItem?.comment()
                if (comment != null && !url.isNullOrBlank()) {
                    commentClickListener?.onLinkClick(comment, url, it)
                }
            }
        }

        markedAsRelevantView = findViewById(ResourceIds.MARKED_AS_RELEVANT)

        // Unlike the other handlers, the menu click passes the whole item rather than only its
        // comment, so the listener can see the item's permissions.
        moreActionsView = findViewById<ImageView>(ResourceIds.MORE_ACTIONS).apply {
            setOnClickListener {
                commentItem?.let { theCommentItem ->
                    commentClickListener?.onMenuClick(theCommentItem, it)
                }
            }
        }

        videoFilesView = findViewById<VideoFilesListView>(ResourceIds.VIDEO_FILES).apply {
            onClickListener = object : VideoFilesListView.OnItemClickListener {
                override fun onClick(view: VideoFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
                    commentItem?.comment()?.let { comment ->
                        getOnCommentClickListener()?.onFileClick(comment, localizedDocumentFile, view)
                    }
                }
            }
        }

        filesView = findViewById<DocumentFilesListView>(ResourceIds.FILES).apply {
            setOnClickListener(object : DocumentFilesListView.OnItemClickListener {
                override fun onClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
                    commentItem?.comment()?.let { comment ->
                        getOnCommentClickListener()?.onFileClick(comment, localizedDocumentFile, view)
                    }
                }
            })
        }

        imagesView = findViewById<DocumentImagesListView>(ResourceIds.IMAGES).apply {
            onDocumentImageClickListener = object : DocumentImagesListView.DefaultOnDocumentImageClickListener() {
                override fun onClick(view: View, image: LocalizedDocument.FileDocument) {
                    commentItem?.comment()?.let { comment ->
                        getOnCommentClickListener()?.onImageClick(comment, image, view)
                    }
                }
            }
        }

        progressBar = findViewById(ResourceIds.PROGRESS_BAR)

        // Uses a nullable field because findViewById returns null in layouts without this id.
        optionalView = findViewById(ResourceIds.OPTIONAL_VIEW)

        replyView = findViewById(ResourceIds.REPLY)

        val textDisabledColor = ContextCompat.getColor(context, Colors.TEXT_DISABLED)

        // Loads a second copy of the default avatar. mutate() gives this instance its own state,
        // so the colour filter does not also tint defaultProfileDrawable or other users of the
        // same resource.
        defaultProfileDisabledDrawable =
            requireNotNull(AppCompatResources.getDrawable(context, Drawables.DEFAULT_PROFILE))
        defaultProfileDisabledDrawable.mutate().colorFilter =
            PorterDuffColorFilter(textDisabledColor, PorterDuff.Mode.SRC_ATOP)
        disabledTransformation = DisabledTransformation(textDisabledColor)
    }

    fun getOnCommentClickListener(): CommentClickListener? = commentClickListener

    fun setOnCommentClickListener(onCommentClickListener: CommentClickListener?) {
        this.commentClickListener = onCommentClickListener
    }

    // Updates the children only when the flag actually changes, so calling this on every update
    // with the same value does no work. It needs the child views, so it must not run before
    // onFinishInflate.
    fun setHidden(hidden: Boolean) {
        val diff = this.hidden != hidden
        this.hidden = hidden

        if (diff) {
            authorNameView.isEnabled = !hidden
            dateView.isEnabled = !hidden
            textView.isEnabled = !hidden
            likeView.isEnabled = !hidden
            linkView.setHidden(hidden)
            videoFilesView.setHidden(hidden)
            filesView.setHidden(hidden)
            imagesView.setHidden(hidden)
            markedAsRelevantView.isEnabled = !hidden
            progressBar.isEnabled = !hidden
            replyView.isEnabled = !hidden
            translationView.isEnabled = !hidden
        }
    }

    private class CommentItemObserver(
        initialValue: CommentItem?,
        private val legacy: CommentViewLegacy,
    ) : ObservableProperty<CommentItem?>(initialValue) {
        /**
         * Uses equals, so assigning an item equal to the current one does not redraw. To force a
         * refresh for an equal item, call updateContent directly.
         */
        override fun afterChange(property: KProperty<*>, oldValue: CommentItem?, newValue: CommentItem?) {
            if (oldValue != newValue) {
                legacy.updateContent()
            }
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent. The cast throws ClassCastException unless the
         * layout's root element is CommentViewLegacy.
         */
        fun inflateStandard(parent: ViewGroup) =
            LayoutInflater.from(parent.context).inflate(Layouts.COMMENT_STANDARD, parent, false) as CommentViewLegacy

        fun inflateCompact(parent: ViewGroup): CommentViewLegacy =
            LayoutInflater.from(parent.context).inflate(Layouts.COMMENT_COMPACT, parent, false) as CommentViewLegacy
    }
}

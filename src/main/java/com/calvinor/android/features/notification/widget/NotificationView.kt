/*
 * Shows one Notification2 as a list row built on a ConstraintLayout. The constructor inflates the
 * row's content, reads the theme accent colour and tints the icon views and unread marker with it.
 * setDependencies must run before bind, because bind reads the lateinit language, formatter,
 * markdown and image-loader fields. Each bind sets the read-state background, fills the title,
 * body and date, and re-points both click listeners at the given notification. It then uses the
 * notification subtype and type to choose between a lone type icon and a circular avatar with the
 * type icon as a badge.
 */
package com.calvinor.android.features.notification.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.Components
import com.calvinor.android.features.notification.model.ArticleCommentNotificationType
import com.calvinor.android.features.notification.model.ArticleNotificationType
import com.calvinor.android.features.notification.model.ContentCommentNotificationType
import com.calvinor.android.features.notification.model.ContentNotificationType
import com.calvinor.android.features.notification.model.EventCommentNotificationType
import com.calvinor.android.features.notification.model.EventNotificationType
import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.model.PostCommentNotificationType
import com.calvinor.android.features.notification.model.PostNotificationType
import com.calvinor.android.widget.setVisible
import locale.DateTimeFormatProvider
import common.ImageDefaults
import language.LanguageProvider
import androidx.core.content.ContextCompat
import datetime.RelativeDateTimeFormatter
import androidx.core.graphics.ColorUtils
import coil.ImageLoader
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import markdown.MarkdownRenderer
import app.notification.NotificationTextFormatter
import resources.Colors
import app.resources.Drawables
import app.resources.Layouts
import app.resources.ResourceIds
import app.core.Clock

class NotificationView : ConstraintLayout {

    companion object {
        /**
         * Inflates the item layout without attaching it; parent is passed only so its layout
         * params apply. The cast only succeeds when that layout's root element is a
         * NotificationView.
         */
        fun create(parent: ViewGroup): NotificationView {
            val view =
                LayoutInflater.from(parent.context).inflate(Layouts.notificationViewItem, parent, false)
            return view as NotificationView
        }
    }

    /**
     * Tapping this area reports onActionClick; tapping anywhere else on the row reports
     * onItemClick.
     */
    private val clickableArea: View
    private val titleView: TextView
    private val bodyView: TextView
    private val dateView: TextView
    private val avatarView: ImageView
    /**
     * Used alone in icon-only mode, with an accent-coloured glyph on a faint accent background.
     */
    private val primaryIconView: ImageView
    /**
     * Badge shown over the avatar, drawn on a solid accent background.
     */
    private val secondaryIconView: ImageView
    private val unreadIndicatorView: ImageView

    /**
     * When null, taps on the row and the action area do nothing.
     */
    var onClickListener: Listener? = null

    /**
     * The accent colour at alpha 26 of 255, about 10% opacity, used for unread rows and the
     * primary icon background.
     */
    private val backgroundColor: Int
    private val accentColor: Int

    /**
     * One circle-crop instance is shared by every avatar request this view makes.
     */
    private val imageTransformations = CircleCropTransformation()
    /**
     * These fields stay unset until setDependencies runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageProvider: LanguageProvider
    private lateinit var relativeDateTimeFormatter: RelativeDateTimeFormatter
    private lateinit var imageLoader: ImageLoader
    private lateinit var markdown: MarkdownRenderer

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The content is inflated into this view first, because every findViewById below looks up
        // ids inside it.
        LayoutInflater.from(context).inflate(Layouts.notificationViewContent, this)

        // If the component graph supplies no theme, the default accent colour resource is used.
        val theme = Components.of(context).theme()
        accentColor =
            theme?.accentColor() ?: ContextCompat.getColor(context, Colors.defaultAccent)

        // For example, an accent of 0xFF2196F3 gives 0x1A2196F3, since 26 is 0x1A.
        backgroundColor = ColorUtils.setAlphaComponent(accentColor, 26)

        clickableArea = findViewById(ResourceIds.clickableArea)
        titleView = findViewById(ResourceIds.title)
        bodyView = findViewById(ResourceIds.body)
        dateView = findViewById(ResourceIds.date)
        avatarView = findViewById(ResourceIds.avatar)
        primaryIconView = findViewById(ResourceIds.primaryIcon)
        primaryIconView.backgroundTintList =
            ColorStateList.valueOf(backgroundColor)
        primaryIconView.imageTintList =
            ColorStateList.valueOf(accentColor)
        secondaryIconView = findViewById(ResourceIds.secondaryIcon)
        secondaryIconView.backgroundTintList =
            ColorStateList.valueOf(accentColor)
        unreadIndicatorView = findViewById(ResourceIds.unreadIndicator)
        unreadIndicatorView.imageTintList = ColorStateList.valueOf(accentColor)

        // A freshly built view looks unread until bind supplies the real state.
        applyReadState(false)
    }

    /**
     * Read rows get a transparent background and no marker; unread rows get the faint accent
     * background and a visible marker.
     */
    private fun applyReadState(read: Boolean) {
        if (read) {
            unreadIndicatorView.setVisible(false)
            setBackgroundColor(context.getColor(android.R.color.transparent))
        } else {
            unreadIndicatorView.setVisible(true)
            setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Recycled views can be bound again; each call overwrites the text, visibility, listeners and
     * image requests left by the last notification.
     */
    fun bind(notification: Notification2) {
        applyReadState(notification.isRead)

        titleView.text =
            NotificationTextFormatter.title(notification, context, languageProvider, markdown)

        // A null or empty body hides its view, so the title and date take the space.
        val body = NotificationTextFormatter.body(notification, context, languageProvider, markdown)
        bodyView.text = body
        bodyView.setVisible(!body.isNullOrEmpty())

        // The text is relative to the time from the Clock passed to setDependencies.
        dateView.text = relativeDateTimeFormatter.format(notification.date)
        // The listeners are replaced on every bind, so each closure captures the notification
        // currently shown rather than an earlier one.
        clickableArea.setOnClickListener {
            onClickListener?.onActionClick(notification)
        }
        setOnClickListener {
            onClickListener?.onItemClick(notification)
        }

        // Every branch of the when below assigns avatarUrl and iconRes exactly once, which is why
        // iconRes can be a val.
        var avatarUrl: String?
        val iconRes: Int?
        // When true, only the type icon is shown; otherwise the avatar is shown with the type icon as a badge.
        var iconOnly = true
        when (notification) {
            is Notification2.ArticleCommentNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                // This when is exhaustive over the enum, so a new type constant will not compile
                // until it is given an icon.
                iconRes = when (notification.type) {
                    ArticleCommentNotificationType.ARTICLE_COMMENT_MENTION -> Drawables.mentionIcon
                    ArticleCommentNotificationType.ARTICLE_COMMENT_NEW,
                    ArticleCommentNotificationType.ARTICLE_COMMENT_REPLY,
                    ArticleCommentNotificationType.MY_ARTICLE_COMMENT_NEW, -> Drawables.commentIcon
                }
            }
            is Notification2.ArticleNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                iconRes = Drawables.articleIcon

                when (notification.type) {
                    ArticleNotificationType.ARTICLE_NEW -> {
                    }
                }
            }
            is Notification2.ContentCommentNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                // Reaction types get no icon resource, so the badge request is built with null
                // data.
                iconRes = when (notification.type) {
                    ContentCommentNotificationType.CONTENT_COMMENT_REPORTED,
                    ContentCommentNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED,
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED, -> Drawables.reportIcon
                    ContentCommentNotificationType.CONTENT_COMMENT_MENTION -> Drawables.mentionIcon
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_LIKE,
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE, -> Drawables.likeIcon
                    ContentCommentNotificationType.CONTENT_COMMENT_NEW,
                    ContentCommentNotificationType.CONTENT_COMMENT_REPLY,
                    ContentCommentNotificationType.MY_CONTENT_COMMENT_NEW,
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY, -> Drawables.commentIcon
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION,
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REACTION, -> {
                        null
                    }
                }

                // For reviewed-report types this runs after the avatar URL is set and overrides
                // it, so only the report icon is shown. A newly reported comment still shows the
                // avatar with a report badge.
                when (notification.type) {
                    ContentCommentNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED,
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED, -> {
                        iconOnly = true
                    }
                    else -> {}
                }
            }
            is Notification2.ContentNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                iconRes = when (notification.type) {
                    ContentNotificationType.CONTENT_REPORTED,
                    ContentNotificationType.CONTENT_MY_REPORT_REVIEWED,
                    ContentNotificationType.MY_CONTENT_REPORT_REVIEWED -> Drawables.reportIcon
                    ContentNotificationType.MY_CONTENT_LIKE -> Drawables.likeIcon
                    ContentNotificationType.CONTENT_NEW,
                    ContentNotificationType.CONTENT_UPDATE -> Drawables.contentIcon
                    ContentNotificationType.MY_CONTENT_REACTION -> {
                        null
                    }
                }
            }
            is Notification2.EventCommentNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                iconRes = when (notification.type) {
                    EventCommentNotificationType.EVENT_COMMENT_MENTION -> Drawables.mentionIcon
                    EventCommentNotificationType.EVENT_COMMENT_NEW,
                    EventCommentNotificationType.EVENT_COMMENT_REPLY,
                    EventCommentNotificationType.MY_EVENT_COMMENT_NEW -> Drawables.commentIcon
                }
            }
            is Notification2.EventNotification -> {
                iconOnly = false
                // Assigning inside this single-branch exhaustive when still counts as definite
                // assignment, because EVENT_NEW is the only constant.
                when (notification.type) {
                    EventNotificationType.EVENT_NEW -> {
                        avatarUrl = notification.avatar.url
                        iconRes = Drawables.eventIcon
                    }
                }
            }
            is Notification2.EventSummaryNotification -> {
                iconOnly = false
                // With a null URL, Coil draws the fallback drawable, so this row shows the
                // placeholder avatar with an event badge.
                avatarUrl = null
                iconRes = Drawables.eventIcon
            }
            is Notification2.OtherNotification -> {
                // iconOnly keeps its default of true here, so only the generic icon is shown.
                avatarUrl = null
                iconRes = Drawables.otherIcon
            }
            is Notification2.PostCommentNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                iconRes = when (notification.type) {
                    PostCommentNotificationType.POST_MY_COMMENT_REACTION,
                    PostCommentNotificationType.POST_MY_COMMENT_REPLY_REACTION -> {
                        null
                    }
                    PostCommentNotificationType.POST_COMMENT_MENTION -> Drawables.mentionIcon
                    PostCommentNotificationType.POST_COMMENT_REPORTED,
                    PostCommentNotificationType.POST_COMMENT_MY_REPORT_REVIEWED,
                    PostCommentNotificationType.POST_MY_COMMENT_REPORT_REVIEWED, -> Drawables.reportIcon
                    PostCommentNotificationType.POST_COMMENT_NEW,
                    PostCommentNotificationType.POST_COMMENT_REPLY,
                    PostCommentNotificationType.MY_POST_COMMENT_NEW,
                    PostCommentNotificationType.POST_MY_COMMENT_REPLY -> Drawables.commentIcon
                    PostCommentNotificationType.POST_MY_COMMENT_LIKE,
                    PostCommentNotificationType.POST_MY_COMMENT_REPLY_LIKE -> Drawables.likeIcon
                }

                // Matches the content-comment rule: reviewed reports show only the report icon,
                // while POST_COMMENT_REPORTED keeps the avatar with a report badge.
                when (notification.type) {
                    PostCommentNotificationType.POST_COMMENT_MY_REPORT_REVIEWED,
                    PostCommentNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> {
                        iconOnly = true
                    }
                    else -> {}
                }
            }
            is Notification2.PostNotification -> {
                iconOnly = false
                avatarUrl = notification.avatar.url
                iconRes = when (notification.type) {
                    PostNotificationType.MY_POST_REACTION -> {
                        null
                    }
                    PostNotificationType.POST_MENTION -> Drawables.mentionIcon
                    PostNotificationType.POST_NEW,
                    PostNotificationType.POST_UPDATE -> Drawables.postIcon
                    PostNotificationType.MY_POST_LIKE -> Drawables.likeIcon
                    PostNotificationType.POST_REPORTED,
                    PostNotificationType.POST_MY_REPORT_REVIEWED,
                    PostNotificationType.MY_POST_REPORT_REVIEWED, -> Drawables.reportIcon
                }
            }
            is Notification2.RequestNotification -> {
                // When hasAvatar is false, the URL is null and iconOnly becomes true, so the
                // request icon is shown alone instead of a placeholder avatar.
                avatarUrl =
                    if (notification.hasAvatar) notification.avatar.url else null
                iconRes = Drawables.requestIcon
                iconOnly = !notification.hasAvatar
            }
        }

        // Both paths set the visibility of all three image views, because a recycled view may
        // still show the previous mode's views.
        if (iconOnly) {
            avatarView.setVisible(false)
            secondaryIconView.setVisible(false)
            primaryIconView.setVisible(true)
            // The type icon is loaded through the injected loader without the circle crop, so the
            // tints set in the constructor apply to it as drawn.
            imageLoader.enqueue(
                ImageRequest.Builder(primaryIconView.context)
                    .data(iconRes)
                    .target(primaryIconView)
                    .build()
            )
        } else {
            primaryIconView.setVisible(false)
            avatarView.setVisible(true)
            // The avatar goes through the application-wide loader, not the injected one.
            val avatarImageLoader = Coil.imageLoader(avatarView.context)
            val avatarRequest = ImageRequest.Builder(avatarView.context)
                .data(avatarUrl)
                .target(avatarView)
            // Placeholder, error and fallback are set after the shared defaults, so these values
            // win if the defaults also set them. A loading, failed or null avatar all show the
            // same placeholder.
            ImageDefaults.applyDefaults(avatarRequest)
            avatarRequest.placeholder(Drawables.placeholderIcon)
            avatarRequest.error(Drawables.placeholderIcon)
            avatarRequest.fallback(Drawables.placeholderIcon)
            avatarRequest.transformations(listOf(imageTransformations))
            avatarImageLoader.enqueue(avatarRequest.build())
            secondaryIconView.setVisible(true)
            // The badge is loaded after the avatar through the injected loader. It receives a null
            // resource for reaction types.
            imageLoader.enqueue(
                ImageRequest.Builder(secondaryIconView.context)
                    .data(iconRes)
                    .target(secondaryIconView)
                    .build()
            )
        }
    }

    /**
     * Must be called before the first bind. A later call replaces every dependency and builds a
     * new relative-date formatter from this view's context.
     */
    fun setDependencies(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        timeProvider: Clock,
        imageLoader: ImageLoader,
    ) {
        this.languageProvider = languageProvider
        this.relativeDateTimeFormatter = RelativeDateTimeFormatter(
            context,
            dateTimeFormatProvider,
            timeProvider,
        )
        this.imageLoader = imageLoader
        this.markdown = markdown
    }

    /**
     * Callbacks for the two tap targets set up in bind; each receives the notification bound when
     * the tap happens.
     */
    interface Listener {
        fun onActionClick(notification: Notification2)

        fun onItemClick(notification: Notification2)
    }
}

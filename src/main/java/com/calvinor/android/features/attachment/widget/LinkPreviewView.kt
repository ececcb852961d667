/*
 * Shows one NewLink in a horizontal row built in code: a 64 dp picture, a column with title and
 * address, a remove button, and three resource preview views, of which at most one is shown. Every
 * change to the link or to edit mode runs render(), which chooses between the generic row and a
 * resource view according to the type of the web link's preview. Enabled state, hidden state, edit
 * mode, the image loader and remove taps are passed down to the three resource views so they
 * behave like the generic row. The image loader should be set before the link, because render()
 * only requests a video picture when a loader is present.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.Drawables
import coil.ImageLoader
import coil.request.ImageRequest
import com.calvinor.android.R
import com.calvinor.android.ThemeProvider
import com.calvinor.android.widget.setOptionalText
import com.calvinor.android.widget.setVisible
import com.calvinor.android.ui_design_system.component.link.UiLink
import links.NewLink

/**
 * The link attached to a post: a web page by its title (once its preview is found) and address, or a video by its picture, title and
 * address. In edit mode it has a button to remove it. It is GONE while there is no link. A web page that is one of the
 * organisation's articles, events or videos shows that resource's own preview instead.
 */
class LinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp, used to turn the dp sizes below into pixels.
     */
    private val density = resources.displayMetrics.density
    private val previewView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val titleView = TextView(context).apply {
        maxLines = 2
        // A long title ends in an ellipsis after two lines.
        ellipsize = TextUtils.TruncateAt.END
    }
    private val urlView = TextView(context).apply {
        maxLines = 1
        // The address is cut in the middle so that both its start and its end stay visible.
        ellipsize = TextUtils.TruncateAt.MIDDLE
    }
    private val deleteButton = ImageButton(context).apply {
        setImageResource(Drawables.close)
        setBackgroundResource(0)
        contentDescription = context.getString(R.string.attachment_delete)
        // Reads the listener at click time, so it may be set after construction.
        setOnClickListener { onDeleteClickListener?.invoke(this@LinkPreviewView) }
    }

    private val texts = LinearLayout(context)
    private val articleView = ArticleLinkPreviewView(context)
    private val eventView = EventLinkPreviewView(context)
    private val videoView = PlayVideoLinkPreviewView(context)

    private var imageLoader: ImageLoader? = null
    private var onDeleteClickListener: ((LinkPreviewView) -> Unit)? = null
    /**
     * Controls only the generic remove button here; the resource views get their own flag.
     */
    private var isEditMode = false

    /** The link shown; null hides the view. */
    var link: NewLink? = null
        set(value) {
            field = value
            render()
        }

    /**
     * Children are added in the order picture, texts, remove button, then the resource views. The
     * texts and the resource views share the free width by weight 1, and render() hides whichever
     * does not apply.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(Drawables.documentFileBackground)
        val size = (64 * density).toInt()
        addView(previewView, LayoutParams(size, size))
        texts.apply {
            orientation = VERTICAL
            val padding = (12 * density).toInt()
            setPadding(padding, 0, padding, 0)
            addView(titleView)
            addView(urlView)
        }
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteButton, LayoutParams((48 * density).toInt(), (48 * density).toInt()))
        addView(articleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(eventView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(videoView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Each resource view's remove tap reports this LinkPreviewView, so the listener gets the
        // same view whichever layout is showing.
        articleView.onDeleteClickListener = { onDeleteClickListener?.invoke(this) }
        eventView.onDeleteClickListener = { onDeleteClickListener?.invoke(this) }
        videoView.onDeleteClickListener = { onDeleteClickListener?.invoke(this) }
        // Runs once with no link, so the view starts hidden.
        render()
    }

    /**
     * render() is not run here, so a video link set before the loader keeps its placeholder until
     * the next render.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
        articleView.setImageLoader(imageLoader)
        eventView.setImageLoader(imageLoader)
        videoView.setImageLoader(imageLoader)
    }

    fun setOnDeleteClickListener(listener: ((LinkPreviewView) -> Unit)?) {
        onDeleteClickListener = listener
    }

    /** In edit mode the link can be removed. */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        articleView.isEditMode = isEditMode
        eventView.isEditMode = isEditMode
        videoView.isEditMode = isEditMode
        render()
    }

    /** A hidden comment's link can't be tapped. */
    fun setHidden(hidden: Boolean) {
        // Goes through the setEnabled override below, which disables every child that takes taps.
        isEnabled = !hidden
        articleView.setHidden(hidden)
        eventView.setHidden(hidden)
        videoView.setHidden(hidden)
    }

    override fun setEnabled(enabled: Boolean) {
        // Android does not pass a parent's enabled state down to its children, so each tappable
        // child is set here.
        super.setEnabled(enabled)
        deleteButton.isEnabled = enabled
        articleView.isEnabled = enabled
        eventView.isEnabled = enabled
        videoView.isEnabled = enabled
    }

    private fun render() {
        val current = link
        // A null link hides the whole view; the rest of render only updates the children.
        setVisible(current != null)
        // Only a web link can carry a preview, and each cast gives null to the views whose type
        // does not match, so at most one resource view gets a link. For example, a web link whose
        // preview is a UiEvent fills only eventView.
        val preview = (current as? NewLink.WebLink)?.preview
        articleView.link = preview as? UiLink.UiArticle
        eventView.link = preview as? UiLink.UiEvent
        videoView.link = preview as? UiLink.UiPlayVideo
        previewView.setVisible(preview == null)
        texts.setVisible(preview == null)
        // With no link, the text and image below keep their old values, which stay unseen while
        // the view is hidden.
        if (current == null) return
        // With a preview, the resource view shows its own remove control, so the generic button is
        // hidden.
        deleteButton.setVisible(isEditMode && preview == null)
        urlView.text = current.url
        val placeholder = ThemeProvider.from(context).current()?.placeholderDrawable()
        when (current) {
            is NewLink.VideoLink -> {
                titleView.setOptionalText(current.title)
                previewView.scaleType = ImageView.ScaleType.CENTER_CROP
                previewView.setImageDrawable(placeholder)
                // Asks the loader for the link's own url as the picture. With no loader set, the
                // placeholder stays.
                imageLoader?.enqueue(
                    ImageRequest.Builder(context).data(current.url).placeholder(placeholder).error(placeholder)
                        .target(previewView).build()
                )
            }
            is NewLink.WebLink -> {
                titleView.setOptionalText(current.title)
                // CENTER draws the link icon at its own size in the middle, without cropping it.
                previewView.scaleType = ImageView.ScaleType.CENTER
                previewView.setImageResource(Drawables.attachmentLink)
            }
        }
    }
}

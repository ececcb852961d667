/*
 * Shows a preview card for an article link. The nullable link and the edit-mode flag are
 * observable properties, and any real change to either re-runs render. When there is no link,
 * render hides the whole view. Otherwise it fills the title, description and site name, and loads
 * an optional thumbnail through an injected Coil ImageLoader. The hidden flag switches the
 * children's enabled state and decides whether render tints the thumbnail. The delete view reports
 * clicks to onDeleteClickListener while a link is set.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.ThemeProvider
import com.calvinor.android.ui_design_system.component.link.UiLink
import com.calvinor.android.widget.setEnabledState
import com.calvinor.android.widget.setOptionalText
import core.DisabledTransformation as TintTransformation
import image.ImagePlaceholders
import kotlin.properties.Delegates
import resources.Colors
import app.resources.Dimens
import app.resources.Drawables
import app.resources.Layouts
import app.resources.ResourceIds

class ArticleLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        private const val GONE_VISIBILITY = View.GONE

        /**
         * This is an extension kept in the companion so it can read the instance's link and
         * listener. A click that arrives while link is null is dropped, so the listener is only
         * called while a link is set.
         */
        private fun ArticleLinkPreviewView.onClick(v: View) {
            val currentLink = link
            if (currentLink != null) {
                onDeleteClickListener?.invoke(this)
            }
        }
    }

    var onDeleteClickListener: ((ArticleLinkPreviewView) -> Unit)? = null

    /**
     * Re-renders only when the new link differs from the old one by equals, so assigning an equal
     * UiArticle again does not enqueue another image request.
     */
    private val linkDelegate = Delegates.observable<UiLink.UiArticle?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onStateChanged()
        }
    }

    var link by linkDelegate

    /**
     * Same rule as link: only an actual flip of edit mode triggers a render.
     */
    private val editModeDelegate = Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onStateChanged()
        }
    }

    var isEditMode by editModeDelegate

    private val container: View
    private val descriptionView: TextView
    private val thumbnailView: ImageView
    private val titleView: TextView
    private val siteNameView: TextView

    /**
     * Must be supplied through setImageLoader before the first link with a thumbnail is assigned.
     * render reads it, and reading a lateinit property before assignment throws.
     */
    private lateinit var imageLoader: ImageLoader
    /**
     * Taken from the theme's current value when the view is built; it is null when current()
     * returns null.
     */
    private val defaultImage = ThemeProvider.from(context).current()?.placeholderDrawable()

    init {
        LayoutInflater.from(context).inflate(Layouts.articleLinkPreview, this, true)
        setBackgroundResource(Drawables.linkPreviewBackground)
        // The view with the delete id is the click target for removal. render applies
        // setEnabledState to it with isEditMode, and setEnabled also sets its enabled flag.
        container = findViewById(ResourceIds.linkPreviewDelete)
        container.setOnClickListener { onClick(it) }
        descriptionView = findViewById(ResourceIds.linkPreviewDescription)
        thumbnailView = findViewById(ResourceIds.linkPreviewThumbnail)
        titleView = findViewById(ResourceIds.linkPreviewTitle)
        siteNameView = findViewById(ResourceIds.linkPreviewSiteName)

        setMinHeight(context.resources.getDimensionPixelSize(Dimens.linkPreviewMinHeight))
        // The view starts hidden because link starts null, and the observable callback does not
        // fire for the initial value.
        setVisibility(GONE_VISIBILITY)
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    private fun onStateChanged() {
        render()
    }

    private fun render() {
        val uiLink = this.link
        if (uiLink == null) {
            setVisibility(GONE_VISIBILITY)
            return
        }
        setVisibility(View.VISIBLE)
        val url = uiLink.imageUrl
        // The thumbnail shows when the image URL is non-blank or the link reports a thumbnail. For
        // example, a null url with hasThumbnail true still enqueues a request.
        if (url.isNullOrBlank() && !uiLink.hasThumbnail) {
            thumbnailView.setVisibility(GONE_VISIBILITY)
        } else {
            thumbnailView.setVisibility(View.VISIBLE)
            val request = ImageRequest.Builder(thumbnailView.context)
                .data(url)
                .target(thumbnailView)
            request.scale(Scale.FIT)
            ImagePlaceholders.setPlaceholder(request, defaultImage)
            // A hidden preview shows its thumbnail tinted.
            val transformations = ArrayList<TintTransformation>()
            // hidden is read only here. setHidden does not call render, so a changed tint choice
            // applies at the next link or edit-mode change.
            if (hidden) {
                transformations.add(tintTransformation)
            }
            request.transformations(transformations)
            imageLoader.enqueue(request.build())
        }

        container.setEnabledState(isEditMode)
        titleView.setOptionalText(uiLink.title)
        descriptionView.setOptionalText(uiLink.description)
        uiLink.siteName.let {
            siteNameView.setOptionalText(it)
        }
    }

    /**
     * Keeps the delete view's enabled flag in step with the card. render separately applies
     * setEnabledState to the same view from isEditMode.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        container.isEnabled = enabled
    }

    private var hidden: Boolean = false
    private val tintTransformation = TintTransformation(ContextCompat.getColor(context, Colors.hiddenTint))

    /**
     * Only a real change toggles the text and thumbnail views, which are enabled while not hidden.
     * The delete view is left as it is.
     */
    fun setHidden(hidden: Boolean) {
        val oldHidden = this.hidden
        this.hidden = hidden
        if (oldHidden != hidden) {
            setIsEnabled(!hidden)
        }
    }

    private fun setIsEnabled(isEnabled: Boolean) {
        descriptionView.isEnabled = isEnabled
        thumbnailView.isEnabled = isEnabled
        titleView.isEnabled = isEnabled
        siteNameView.isEnabled = isEnabled
    }
}

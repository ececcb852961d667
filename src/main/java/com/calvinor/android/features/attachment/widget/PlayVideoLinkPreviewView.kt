/*
 * Shows a preview card for a play-video link: the image, an optional type icon and title, a delete
 * button, and one of the progress, complete or failed indicators. Assigning `link` or `isEditMode`
 * goes through observable delegates that call renderLink only when the value actually changes.
 * renderLink then rebuilds each child's visibility and content from the current link. The Coil
 * image loader must be supplied through setImageLoader before a link with a non-blank image URL is
 * rendered, because the lateinit field is read when the load is built. The card starts out GONE
 * and stays so while link is null.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.load
import coil.size.Scale
import coil.transform.Transformation
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.calvinor.android.R
import com.calvinor.android.ThemeProvider
import com.calvinor.android.ui_design_system.component.link.LinkSource
import com.calvinor.android.ui_design_system.component.link.LinkState
import com.calvinor.android.ui_design_system.component.link.UiLink
import com.calvinor.android.widget.setVisible
import core.DisabledTransformation as ColorFilterTransformation
import image.ImagePlaceholders
import textresource.resolve
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PlayVideoLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Color filter applied to the loaded preview while the view is hidden; primaryTransformation
     * is used otherwise.
     */
    private val hiddenTransformation: ColorFilterTransformation
    private val clickableView: View
    private val typeIcon: ImageView
    private val titleView: TextView
    private val stateIcon: ImageView
    private val completeIcon: ImageView
    private val progressIndicator: CircularProgressIndicator
    private val primaryTransformation: ColorFilterTransformation
    /**
     * Null when the theme provider has no current theme, in which case previews show no
     * placeholder.
     */
    private val placeholderDrawable: Drawable? = ThemeProvider.from(context).current()?.placeholderDrawable()
    private val previewImage: ImageView
    private lateinit var imageLoader: ImageLoader
    /**
     * Starts at null, so the first non-null assignment counts as a change and triggers a render.
     */
    private val linkDelegate = LinkChangeObserver(null, this)

    private val editModeDelegate = EditModeChangeObserver(false, this)
    /**
     * Read only when an image load is built, so a toggle changes the color filter from the next
     * render onward.
     */
    private var hidden: Boolean = false

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    var link: UiLink.UiPlayVideo? by linkDelegate
    var onDeleteClickListener: ((PlayVideoLinkPreviewView) -> Unit)? = null
    var isEditMode: Boolean by editModeDelegate

    /**
     * Clicks are ignored while there is no link, so the listener never fires for an empty card.
     */
    private fun handleDeleteClick(v: View) {
        if (link == null) {
            return
        }
        onDeleteClickListener?.invoke(this)
    }

    init {
        primaryTransformation = ColorFilterTransformation(
            ContextCompat.getColor(context, R.color.play_video_preview_overlay)
        )
        hiddenTransformation = ColorFilterTransformation(
            ContextCompat.getColor(context, R.color.play_video_preview_overlay_hidden)
        )

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_play_video_link_preview, this, true)

        // requireNotNull throws IllegalArgumentException when no theme is current; the theme's
        // primary color tints the failed-state icon and the progress indicator.
        val theme = requireNotNull(ThemeProvider.from(context).current())

        clickableView = findViewById(R.id.play_video_link_preview_delete)
        clickableView.setOnClickListener(::handleDeleteClick)
        typeIcon = findViewById(R.id.play_video_link_preview_type_icon)
        titleView = findViewById(R.id.play_video_link_preview_title)
        stateIcon = findViewById(R.id.play_video_link_preview_state_icon)
        stateIcon.imageTintList = ColorStateList.valueOf(theme.primaryColor())
        completeIcon = findViewById(R.id.play_video_link_preview_complete_icon)
        progressIndicator = findViewById(R.id.play_video_link_preview_progress)
        progressIndicator.setIndicatorColor(theme.primaryColor())
        previewImage = findViewById(R.id.play_video_link_preview_image)

        // Stays hidden until a non-null link is assigned.
        visibility = View.GONE
    }

    private fun renderLink() {
        // The local copy lets the smart cast to non-null hold for the rest of the method.
        val link = link

        if (link == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        val previewImageUrl = link.imageUrl
        // Null, empty or whitespace-only URLs skip loading and show the placeholder directly.
        if (previewImageUrl.isNullOrBlank()) {
            previewImage.setImageDrawable(placeholderDrawable)
        } else {
            previewImage.load(previewImageUrl, imageLoader) {
                scale(Scale.FIT)
                ImagePlaceholders.setPlaceholder(this, placeholderDrawable)

                // Exactly one filter is chosen per load, based on `hidden` at the moment the
                // request is built.
                val transformations = ArrayList<Transformation>().apply {
                    if (hidden) {
                        add(hiddenTransformation)
                    } else {
                        add(primaryTransformation)
                    }
                }

                this.transformations(transformations)
                // The cache key only changes once per minute
                Date().toInstant().truncatedTo(ChronoUnit.MINUTES).let { timestamp ->
                    val cacheKey = "$previewImageUrl-$timestamp"
                    // Both caches use the same key, so two renders 20 seconds apart within one
                    // minute reuse the cached image, while a render in the next minute misses and
                    // fetches again.
                    memoryCacheKey(cacheKey)
                    diskCacheKey(cacheKey)
                }
            }
        }

        // Delete is offered only in edit mode, and only when the link itself allows deletion.
        clickableView.setVisible(isEditMode && link.canDelete)
        typeIcon.setVisible(link.source is LinkSource.Resource)
        titleView.setVisible(isEditMode)
        titleView.text = link.source?.text?.resolve(context)

        val state = link.state
        (state as? LinkState.Progress).let { progress ->
            progressIndicator.setVisible(progress != null)
            // A Progress state with a null value shows an indeterminate spinner; a value of 40
            // shows a determinate bar at 40, and the 0 fallback applies only in the indeterminate
            // case.
            if (progress != null) {
                progressIndicator.isIndeterminate = progress.progress == null
                progressIndicator.progress = progress.progress ?: 0
            }
        }
        // Any state other than Complete or Failed leaves both of these icons hidden.
        completeIcon.setVisible(state is LinkState.Complete)
        stateIcon.setVisible(state is LinkState.Failed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Propagated so that the delete button stops taking clicks when the card is disabled.
        clickableView.isEnabled = enabled
    }

    fun setHidden(hidden: Boolean) {
        val oldHidden = this.hidden
        this.hidden = hidden

        // Only a real change updates the image's enabled state; no re-render happens here.
        if (oldHidden != hidden) {
            previewImage.isEnabled = !hidden
        }
    }

    companion object {

        private class LinkChangeObserver(
            initialValue: UiLink.UiPlayVideo?,
            private val view: PlayVideoLinkPreviewView
        ) : ObservableProperty<UiLink.UiPlayVideo?>(initialValue) {

            override fun afterChange(
                property: KProperty<*>,
                oldValue: UiLink.UiPlayVideo?,
                newValue: UiLink.UiPlayVideo?
            ) {
                // Equal reassignments are skipped, which avoids a redundant image reload.
                if (oldValue != newValue) {
                    view.renderLink()
                }
            }
        }

        private class EditModeChangeObserver(
            initialValue: Boolean,
            private val view: PlayVideoLinkPreviewView
        ) : ObservableProperty<Boolean>(initialValue) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
                // Title and delete button visibility depend on edit mode, so the whole link is
                // rendered again.
                if (oldValue != newValue) {
                    view.renderLink()
                }
            }
        }
    }
}

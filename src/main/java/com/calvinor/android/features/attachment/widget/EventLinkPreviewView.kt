/*
 * Renders a card that previews an event link, with an optional image, title, date, location,
 * description, footer and a registration button. Setting link or isEditMode goes through
 * observable delegates that call bindLink when the value changes, and bindLink rebuilds each
 * child's content and visibility from the current link. setImageLoader must run before a link with
 * an image is bound, because the loader is lateinit. setHidden and setEnabled only change enabled
 * states, while the hidden flag also adds a colour overlay to the image on the next bind. Delete
 * and registration taps reach their listeners only while a link is set.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.graphics.drawable.Drawable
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
import com.calvinor.android.features.community.widget.RegistrationButton
import com.calvinor.android.ui_design_system.component.link.UiLink
import com.calvinor.android.widget.TextViews as TextViewUtils
import com.calvinor.android.widget.ViewUtils
import core.DisabledTransformation as ColorOverlayTransformation
import app.content.AttendanceStatus
import image.ImagePlaceholders as ImageRequests
import registration.RegistrationState
import resources.Colors
import app.resources.Dimens
import app.resources.Drawables
import app.resources.Layouts
import app.resources.ResourceIds
import utils.VideoUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EventLinkPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onDeleteClickListener: ((EventLinkPreviewView) -> Unit)? = null
    /**
     * Receives two statuses and the tapped button: register passes NOT_GOING then GOING, and
     * unregister passes them in reverse.
     */
    var onRegisterationClickListener: ((AttendanceStatus, AttendanceStatus, RegistrationButton) -> Unit)? = null
    /**
     * The initial null never runs afterChange, which is why init sets the card to GONE itself.
     */
    var link: UiLink.UiEvent? by LinkObservableProperty(
        null,
        this
    )
    var isEditMode: Boolean by EditModeObservableProperty(
        false,
        this
    )
    /**
     * Read by bindLink when it builds the image request, so the overlay follows a change to hidden
     * only after the next rebind.
     */
    private var hidden: Boolean = false
    /**
     * Assigned by setImageLoader; bindLink throws if it needs to enqueue an image before that
     * call.
     */
    private lateinit var imageLoader: ImageLoader
    /**
     * May be null when the theme provider has no current theme.
     */
    private val fallbackImage: Drawable? = ThemeProvider.from(context).current()?.placeholderDrawable()
    /**
     * Built once with the overlay colour and reused for every image request made while hidden.
     */
    private val transformation = ColorOverlayTransformation(
        ContextCompat.getColor(context, Colors.hiddenImageOverlay)
    )

    /**
     * Holds the delete button, which bindLink shows only in edit mode.
     */
    private val clickTarget: View
    private val titleRow: View
    private val titleText: TextView
    private val dateRow: View
    private val dateText: TextView
    private val locationRow: View
    private val locationText: TextView
    private val descriptionText: TextView
    private val footerText: TextView
    private val imageView: ImageView
    private val registrationButton: RegistrationButton

    init {
        // Attached to this layout, so each findViewById below searches the inflated children.
        LayoutInflater.from(context).inflate(
            Layouts.eventLinkPreview,
            this,
            true
        )

        setBackgroundResource(Drawables.eventLinkPreviewBackground)
        val findViewById: View = findViewById(ResourceIds.eventLinkDeleteButton)
        this.clickTarget = findViewById
        // Taps are ignored while no link is bound.
        findViewById.setOnClickListener {
            if (link != null) {
                onDeleteClickListener?.invoke(this)
            }
        }

        this.titleRow = findViewById(ResourceIds.eventLinkTitleRow)
        this.titleText = findViewById<TextView>(ResourceIds.eventLinkTitle)
        this.dateRow = findViewById(ResourceIds.eventLinkDateRow)
        this.dateText = findViewById<TextView>(ResourceIds.eventLinkDate)
        this.locationRow = findViewById(ResourceIds.eventLinkLocationRow)
        this.locationText = findViewById<TextView>(ResourceIds.eventLinkLocation)
        this.imageView = findViewById<ImageView>(ResourceIds.eventLinkImage)
        this.footerText = findViewById<TextView>(ResourceIds.eventLinkFooter)
        this.descriptionText = findViewById<TextView>(ResourceIds.eventLinkDescription)
        this.registrationButton = findViewById<RegistrationButton>(ResourceIds.eventLinkRegistrationButton)

        registrationButton.setOnRegistrationClickListener(object : RegistrationButton.OnRegistrationClickListener {
            override fun onRegisterClick(registrationButton: RegistrationButton) {
                // The same null-link guard as the delete button applies to both registration
                // callbacks.
                if (link != null) {
                    onRegisterationClickListener?.invoke(
                        AttendanceStatus.NOT_GOING,
                        AttendanceStatus.GOING,
                        registrationButton
                    )
                }
            }

            override fun onUnregisterClick(registrationButton: RegistrationButton) {
                if (link != null) {
                    onRegisterationClickListener?.invoke(
                        AttendanceStatus.GOING,
                        AttendanceStatus.NOT_GOING,
                        registrationButton
                    )
                }
            }
        })
        minHeight = context.resources.getDimensionPixelSize(Dimens.eventLinkPreviewMinHeight)
        // Starts hidden; bindLink shows the card once a non-null link is set.
        visibility = View.GONE
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    private fun bindLink() {
        val link: UiLink.UiEvent? = this.link
        // With no link, only the card is hidden, and the child views keep whatever the previous
        // bind gave them.
        if (link == null) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        val image: String? = link.imageUrl
        // When showDefaultImage is set, a request is enqueued even if imageUrl is null or blank.
        if (!image.isNullOrBlank() || link.showDefaultImage) {
            imageView.visibility = View.VISIBLE
            val imageRequest = ImageRequest.Builder(imageView.context).data(image).target(imageView)
            imageRequest.scale(Scale.FIT)
            ImageRequests.setPlaceholder(imageRequest, fallbackImage)
            val transformations: MutableList<ColorOverlayTransformation> = ArrayList()
            if (hidden) {
                transformations.add(transformation)
            }
            // The list is empty unless hidden was true at bind time, so each request carries the
            // overlay only in that case.
            imageRequest.transformations(transformations)
            imageLoader.enqueue(imageRequest.build())
        } else {
            imageView.visibility = View.GONE
        }

        val linkTitle: String? = link.title
        if (linkTitle != null) {
            // A row shows only when its value is non-null and sanitize returns non-null. For
            // example, a null title and a title that sanitizes to null both hide the title row.
            // Date and location follow the same rule.
            VideoUtils.sanitize(linkTitle)?.let {
                ViewUtils.setVisible(titleRow, true)
                titleText.setText(it)
            } ?: ViewUtils.setVisible(titleRow, false)
        } else {
            ViewUtils.setVisible(titleRow, false)
        }

        val linkDate: String? = link.date
        if (linkDate != null) {
            VideoUtils.sanitize(linkDate)?.let {
                ViewUtils.setVisible(dateRow, true)
                dateText.setText(it)
            } ?: ViewUtils.setVisible(dateRow, false)
        } else {
            ViewUtils.setVisible(dateRow, false)
        }

        val linkLocation: String? = link.location
        if (linkLocation != null) {
            VideoUtils.sanitize(linkLocation)?.let {
                ViewUtils.setVisible(locationRow, true)
                locationText.setText(it)
            } ?: ViewUtils.setVisible(locationRow, false)
        } else {
            ViewUtils.setVisible(locationRow, false)
        }

        // Delete button visibility tracks isEditMode, which is why a change of edit mode triggers
        // a full rebind.
        ViewUtils.setVisible(clickTarget, isEditMode)
        TextViewUtils.setOptionalText(descriptionText, link.description)
        TextViewUtils.setOptionalText(footerText, link.footer)
        registrationButton.setRegistrationState(RegistrationState.from(true, link.registrationStatus))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        clickTarget.isEnabled = enabled
        // The registration button is enabled only when the card is not hidden, not in edit mode
        // and enabled itself. For example, hidden false, edit mode true and enabled true gives a
        // disabled button. This rule is applied only here and in setHidden.
        registrationButton.isEnabled = hidden.not() && isEditMode.not() && isEnabled
    }

    /**
     * Stores the new value every time, but updates the children's enabled states only when it
     * differs from the old one.
     */
    fun setHidden(newHidden: Boolean) {
        val oldHidden = this.hidden
        this.hidden = newHidden
        if (oldHidden != newHidden) {
            imageView.isEnabled = hidden.not()
            titleRow.isEnabled = hidden.not()
            dateRow.isEnabled = hidden.not()
            locationRow.isEnabled = hidden.not()
            descriptionText.isEnabled = hidden.not()
            footerText.isEnabled = hidden.not()
            registrationButton.isEnabled = hidden.not() && isEditMode.not() && isEnabled
        }
    }

    // Rebinds the preview whenever a different link is set.
    class LinkObservableProperty(
        initialValue: UiLink.UiEvent?,
        val view: EventLinkPreviewView
    ) : ObservableProperty<UiLink.UiEvent?>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: UiLink.UiEvent?,
            newValue: UiLink.UiEvent?
        ) {
            // Compared with equals, so assigning an equal link does nothing; afterChange runs
            // after the value is stored, so bindLink reads the new link.
            if (oldValue != newValue) {
                view.bindLink()
            }
        }
    }

    // Rebinds the preview whenever the edit mode flips.
    class EditModeObservableProperty(initialValue: Boolean, val view: EventLinkPreviewView) :
        ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean
        ) {
            // bindLink reads isEditMode, which already holds newValue here.
            if (oldValue != newValue) {
                view.bindLink()
            }
        }
    }
}

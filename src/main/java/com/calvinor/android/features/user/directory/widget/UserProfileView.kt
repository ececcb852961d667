/*
 * Compact card that shows a user's title, subtitle and circular thumbnail, and reports the bound
 * user when tapped. The constructor inflates the card's content into itself, then sets the
 * background, minimum height and vertical padding, and installs a tinted placeholder thumbnail.
 * bind stores the user, replaces the click handler and calls updateViews. updateViews fills in the
 * texts and either starts a Coil image load into the thumbnail or clears it. updateViews does
 * nothing until a user has been bound.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViews
import com.calvinor.android.widget.ThemedThumbnailImageView
import app.resources.Dimens
import app.resources.Drawables
import app.resources.Layouts
import app.resources.ResourceIds
import theme.Colors
import user.UserModel
import utils.ImageRequestDefaults

class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<UserModel> {

    private val titleView: TextView
    private val thumbnailView: ThemedThumbnailImageView
    private val subtitleView: TextView

    /**
     * Null until the first bind.
     */
    private var user: UserModel? = null

    /**
     * Read when a tap occurs, so it can be set before or after bind.
     */
    var listener: ((UserModel) -> Unit)? = null;

    companion object UserProfileViewCompanion {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UserProfileView {
            // The root of the layout must be a UserProfileView, or the cast throws
            // ClassCastException.
            return inflater.inflate(Layouts.userProfileView, parent, false) as UserProfileView
        }

        private fun dispatchClick(view: UserProfileView, user: UserModel, v: View) {
            // The user passed here is the one captured by the most recent bind.
            view.listener?.invoke(user)
        }
    }

    /**
     * Transformation shared by every thumbnail request; it crops the image to a circle.
     */
    private val imageRequestListener = CircleCropTransformation()

    init {
        // attachToRoot is true, so the content children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(Layouts.userProfileViewContent, this, true)

        setBackground(AppCompatResources.getDrawable(context, Drawables.userProfileBackground))

        val resources = context.resources
        minHeight = resources.getDimensionPixelSize(Dimens.userProfileMinHeight)
        val androidDrawingPadding = resources.getDimensionPixelSize(Dimens.userProfileVerticalPadding)
        // Only vertical padding is set; left and right padding are 0.
        setPadding(0, androidDrawingPadding, 0, androidDrawingPadding)

        titleView = findViewById(ResourceIds.userProfileTitle)

        // Throws IllegalArgumentException if the placeholder drawable cannot be loaded.
        val thumbnailDrawable =
            requireNotNull(
                AppCompatResources.getDrawable(context, Drawables.userThumbnailPlaceholder)
            )
        val themeSecondaryTextColor = ContextCompat.getColor(context, Colors.secondaryText)
        // mutate keeps the color filter from changing other drawables that share this resource's
        // state.
        thumbnailDrawable.mutate().setColorFilter(themeSecondaryTextColor, PorterDuff.Mode.SRC_OUT)

        thumbnailView = findViewById(ResourceIds.userProfileThumbnail)
        thumbnailView.setThumbnailDrawable(thumbnailDrawable)
        subtitleView = findViewById(ResourceIds.userProfileSubtitle)

        // user is still null at this point, so this returns at once.
        updateViews()
    }

    private fun updateViews() {
        val user = this.user ?: return
        subtitleView.text = user.subtitle
        TextViews.setOptionalText(titleView, user.title)
        val thumbnailUrl = user.thumbnailUrl
        // A null or blank URL clears the image, so a previous user's picture does not stay on
        // screen.
        if (!thumbnailUrl.isNullOrBlank()) {
            setProfilePictureThumbnail(thumbnailUrl)
        } else {
            thumbnailView.setImageDrawable(null)
        }
    }

    private fun setProfilePictureThumbnail(thumbnailUrl: String) {
        val context = thumbnailView.context

        val imageLoader = Coil.imageLoader(context)
        val imageRequestBuilder = ImageRequest.Builder(context)
            .data(thumbnailUrl)
            .target(thumbnailView)
        // Defaults are applied first; the scale and transformation calls that follow replace any
        // value the defaults set for those options.
        ImageRequestDefaults.configure(imageRequestBuilder)
        val imageRequest = imageRequestBuilder
            .scale(Scale.FIT)
            .apply {
                transformations(imageRequestListener)
            }
            .build()

        // The load runs asynchronously, and the result goes to thumbnailView, which is the
        // request's target.
        imageLoader.enqueue(imageRequest)
    }

    override fun bind(user: UserModel) {
        this.user = user

        // Each bind replaces the previous handler, which had captured the previously bound user.
        setOnClickListener {
            dispatchClick(this, user, it)
        }

        updateViews()
    }

}

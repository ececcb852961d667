package core

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import coil.ImageLoader
import coil.request.ImageRequest
import com.calvinor.android.widget.setVisible

/**
 * Shows the organisation's logo in the toolbar. While there is no logo, or it fails to load, the
 * toolbar shows its title instead.
 */
class CustomerLogoLoader(
    private val context: Context,
    private val toolbar: Toolbar,
    private val logoView: ImageView,
    private val imageLoader: ImageLoader,
    private val placeholder: Drawable?,
) {

    fun load(logoUrl: String?, title: String) {
        toolbar.title = title
        if (logoUrl == null) {
            logoView.setImageDrawable(null)
            logoView.setVisible(false)
            return
        }
        val request = ImageRequest.Builder(context)
            .data(logoUrl)
            .placeholder(placeholder)
            .target(
                onSuccess = { logo ->
                    logoView.setImageDrawable(logo)
                    logoView.setVisible(true)
                    // The logo stands for the title.
                    toolbar.title = null
                },
                onError = {
                    logoView.setVisible(false)
                    toolbar.title = title
                },
            )
            .build()
        imageLoader.enqueue(request)
    }
}

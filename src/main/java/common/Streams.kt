package common

import android.view.MenuItem
import coil.request.ImageRequest

/** Image requests whose result goes to a view that isn't an ImageView. */
object Streams {

    /** The loaded image, or the placeholder while it loads, becomes the menu item's icon. */
    fun observe(builder: ImageRequest.Builder, menuItem: MenuItem): ImageRequest.Builder =
        builder.target(
            onStart = { placeholder -> menuItem.icon = placeholder },
            onError = { error -> if (error != null) menuItem.icon = error },
            onSuccess = { result -> menuItem.icon = result },
        )

    /** Menu icons are drawn by the platform, so the bitmap may not live in hardware memory. */
    fun withDefaults(builder: ImageRequest.Builder): ImageRequest.Builder = builder.allowHardware(false)
}

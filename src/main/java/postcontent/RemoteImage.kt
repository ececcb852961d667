/*
 * Loads an image from its url with the given loader and draws it once it has come, cropped to fill
 * the modifier's bounds.
 */
package postcontent

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * The image at [url], loaded through [imageLoader]; nothing is drawn until it has loaded, nor if
 * it fails.
 */
@Composable
internal fun RemoteImage(url: String, imageLoader: ImageLoader, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The bitmap is reset to null when the url changes, so an old image is not drawn for a new url
    // while it loads.
    var bitmap by remember(url) { mutableStateOf<ImageBitmap?>(null) }
    LaunchedEffect(url, imageLoader) {
        val result = imageLoader.execute(ImageRequest.Builder(context).data(url).build())
        // Any result that is not a success sets null, so a failure draws nothing.
        bitmap = (result as? SuccessResult)?.drawable?.toBitmap()?.asImageBitmap()
    }
    bitmap?.let {
        Image(bitmap = it, contentDescription = null, contentScale = ContentScale.Crop, modifier = modifier)
    }
}

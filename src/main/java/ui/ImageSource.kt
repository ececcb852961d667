package ui

/** Where a picture a post shows comes from: the web or the app's drawables. */
sealed class ImageSource : resource.ImageSource() {
    /**
     * A picture on the web at [url], with its [subtitle], a [thumbnail] shown until it loads, the
     * source a video it stands for plays from ([embed]), and who hears of a failed load.
     */
    data class Web(
        val url: String,
        val subtitle: String? = null,
        val thumbnail: Web? = null,
        val embed: (() -> android.net.Uri)? = null,
        val onLoadError: imageloading.LoadErrorListener? = null,
    ) : ImageSource()

    /** A drawable of the app. */
    data class Resource(@androidx.annotation.DrawableRes val icon: Int) : ImageSource()
}

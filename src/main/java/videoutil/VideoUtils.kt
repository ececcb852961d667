package videoutil

import android.net.Uri

object VideoUtils {
    /**
     * The video a video link names (the segment after `videos`, its id or slug), or null for no
     * link or another link.
     */
    fun titleFromUrl(url: String?): String? {
        val segments = url?.let { Uri.parse(it) }?.let { listOfNotNull(it.host) + it.pathSegments }.orEmpty()
        return segments.indexOf("videos").takeIf { it >= 0 }?.let { segments.getOrNull(it + 1) }?.takeIf { it.isNotEmpty() }
    }
}

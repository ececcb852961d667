package platform

import android.net.Uri

/** The source a player plays the video at [url] from. */
fun videoSource(url: String): Uri = Uri.parse(url)

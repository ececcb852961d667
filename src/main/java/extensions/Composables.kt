package extensions

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Clickable with the platform's ripple. */
fun Modifier.rippleClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** The address of a link that is a web page (http or https), else null. */
fun webPageUrl(link: String?): String? = link?.takeIf { it.startsWith("http://") || it.startsWith("https://") }

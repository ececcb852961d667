package html

import android.text.TextUtils

/** [text] with its HTML's special characters escaped, so that it shows as text. */
fun escapeHtml(text: String): String = TextUtils.htmlEncode(text)

package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Copies text, such as a post's link, to the device's clipboard.
 */
class ClipboardUseCase(private val context: Context) {
    fun copy(label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}

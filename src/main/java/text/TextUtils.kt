package text

object TextUtils {

    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** The path without the separators around it. */
    @JvmStatic
    fun formatPath(path: String): String = path.trim('/')
}

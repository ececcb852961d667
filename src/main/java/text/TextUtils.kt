package text

object TextUtils {

    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** The path without the separators around it. */
    @JvmStatic
    fun formatPath(path: String): String = path.trim('/')

    /** The text with its line breaks made \n and without blanks around it. */
    @JvmStatic
    fun normalize(text: String): String = text.replace("\r\n", "\n").trim()
}

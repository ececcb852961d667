package o81

/** String matches, as the post's mapping compares picture addresses. */
object q_2 {
    /** Whether [text] contains [other] (ignoring case if asked); the last two are the default-argument mask and marker. */
    @JvmStatic
    fun a0(text: String, other: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean = text.contains(other, ignoreCase)

    /** Whether the two are equal (both null included). */
    @JvmStatic
    fun y(first: String?, second: String?): Boolean = first == second
}

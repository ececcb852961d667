package naming

/**
 * The name a person shows: their full name when they have one, else their first and last names.
 */
object DisplayNameFormatter {

    @JvmStatic
    fun format(firstName: String?, lastName: String?, fullName: String?): String =
        fullName?.takeIf { it.isNotBlank() }
            ?: listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}

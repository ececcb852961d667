package directory

import localization.LocalizedString

/** An app directory of the organisation: its id, name and description. */
data class DirectoryInfo(val id: String, val name: LocalizedString?, val description: LocalizedString? = null)

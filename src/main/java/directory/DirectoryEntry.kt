package directory

import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import localization.LocalizedString

/**
 * An entry of an app directory: a link to a web page or another app ([url]), or an extension's
 * micro-app ([appId], with the [url] of its web page).
 */
data class DirectoryEntry(
    val id: String,
    val name: LocalizedString?,
    val type: DbAppDirectoryEntryType,
    val url: String?,
    val appId: String? = null,
)

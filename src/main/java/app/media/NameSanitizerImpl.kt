package app.media

import app.account.AccountScreen
import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.NameSanitizer

/**
 * Makes a file name safe to upload: characters that file systems and urls reserve become "_",
 * surrounding blanks are dropped.
 */
class NameSanitizerImpl(
    @Suppress("unused") private val ownerLocalDataSource: AccountScreen,
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    @Suppress("unused") private val hostProvider: HostProvider,
) : NameSanitizer {
    override fun sanitize(fileName: String): String =
        fileName.trim().replace(RESERVED, "_")

    private companion object {
        val RESERVED = Regex("[\\\\/:*?\"<>|#%\\p{Cntrl}]")
    }
}

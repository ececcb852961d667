package app.media

import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.PathHelper

/**
 * Joins and splits the "/"-separated paths of uploaded files.
 */
class PathHelperImpl(
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    @Suppress("unused") private val hostProvider: HostProvider,
) : PathHelper {
    override fun getSeparator(): String = SEPARATOR

    /**
     * "docs", "report" and "pdf" give "docs/report.pdf"; a blank parent or extension is left out.
     */
    override fun join(parent: String?, name: String, extension: String?): String {
        val fileName = if (extension.isNullOrBlank()) name else "$name.$extension"
        return if (parent.isNullOrBlank()) fileName else parent.trimEnd('/') + SEPARATOR + fileName
    }

    /**
     * The part of the last path segment after its last dot, or "" when it has none.
     */
    override fun getExtension(fileName: String): String =
        fileName.substringAfterLast(SEPARATOR).substringAfterLast('.', "")

    private companion object {
        const val SEPARATOR = "/"
    }
}

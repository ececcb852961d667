package app.media

import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.DocumentBuilder

/**
 * Builds a document's file name from its name and extension; without an extension the name is
 * used as it is.
 */
class DocumentBuilderImpl(
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    @Suppress("unused") private val hostProvider: HostProvider,
) : DocumentBuilder {
    override fun build(fileName: String, extension: String?): String =
        if (extension.isNullOrBlank()) fileName else "$fileName.${extension.removePrefix(".")}"
}

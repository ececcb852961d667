package app.reporting

import java.io.IOException

/**
 * Makes the monitoring event for a backend reply that could not be read.
 */
object ApiErrorMapper {

    /**
     * [source] names what was being read; [host] is the host that sent the reply, when known.
     */
    @JvmStatic
    fun map(source: String, host: String?, cause: Throwable): Throwable =
        IOException("Unreadable backend reply in $source" + (host?.let { " from $it" } ?: ""), cause)
}

package logging

import timber.log.Timber

/**
 * Logs through Timber. Where a message is followed by arguments, it is a format string filled in
 * the way String.format does.
 */
object Logger {

    @JvmStatic
    fun log(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun debug(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    @JvmStatic
    fun info(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun error(message: String) {
        Timber.e(message)
    }

    @JvmStatic
    fun error(throwable: Throwable, message: String? = null) {
        Timber.e(throwable, message)
    }

    @JvmStatic
    fun e(message: String, vararg args: Any?) {
        Timber.e(message, *args)
    }

    @JvmStatic
    fun e(throwable: Throwable, message: String, vararg args: Any?) {
        Timber.e(throwable, message, *args)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * A logger whose lines carry [tag] instead of the calling class's name.
     */
    @JvmStatic
    fun withTag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {

        fun debug(message: String) {
            Timber.tag(tag).d(message)
        }

        fun info(message: String) {
            Timber.tag(tag).i(message)
        }

        fun warn(message: String) {
            Timber.tag(tag).w(message)
        }
    }
}

package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app runs its work on, handed in so that tests can give their own.
 */
open class DispatcherProvider {
    open val io: CoroutineDispatcher
        get() = Dispatchers.IO

    open val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main

    fun io(): CoroutineDispatcher = io
    fun main(): CoroutineDispatcher = mainDispatcher
    fun background(): CoroutineDispatcher = io
    fun default(): CoroutineDispatcher = Dispatchers.Default
}

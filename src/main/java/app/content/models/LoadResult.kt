package app.content.models

import errors.ErrorMessage

/** What a load gave: its [value], or the error that stopped it. */
sealed class LoadResult<out T> {
    data class Success<out T>(val value: T) : LoadResult<T>()
    data class Error(val error: ErrorMessage) : LoadResult<Nothing>()
}

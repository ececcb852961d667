package kg0

/**
 * Loads one thing and answers once through the callback, with what it loaded or an error.
 */
interface Loader<S, E> {

    fun load(callback: LoadCallback<S, E>)

    interface LoadCallback<S, E> {
        fun onLoaded(response: S)

        fun onError(error: E)
    }
}

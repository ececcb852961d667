package app.account

/**
 * Loads the owner and answers once through the callback, with the response or an error.
 */
interface OwnerLoader {

    fun load(callback: Callback<OwnerResponse.Success, String>)

    interface Callback<S, E> {
        fun onLoaded(response: S)

        fun onError(error: E)
    }
}

package app.network

/**
 * The hosts of the app's backend, so that a url can be told to be one of its API urls.
 */
interface HostProvider {
    val items: List<String>
}

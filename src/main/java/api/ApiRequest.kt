package api

/**
 * A call to the backend's API, by its version and its path under it; ApiClient.execute makes it.
 */
sealed class ApiRequest {
    abstract val apiVersion: ApiVersion
    abstract val url: String

    /** The path from the API's root, the version first. */
    val path: String get() = "${apiVersion.path}/$url"

    data class Get(override val apiVersion: ApiVersion, override val url: String) : ApiRequest()

    /** A POST whose [body] is JSON. */
    data class Post(override val apiVersion: ApiVersion, override val url: String, val body: String) : ApiRequest()
}

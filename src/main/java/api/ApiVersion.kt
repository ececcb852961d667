package api

/**
 * The version of the backend's API a request is made to, as the first part of its path.
 */
enum class ApiVersion(val path: String) {
    V2("v2"),
}

package app.network

/**
 * Sealed, so only the listed versions exist; Current feeds the API version header.
 */
sealed class ApiVersion(open val version: String) {

    /**
     * This is the current version of the api
     */
    object Current : ApiVersion("2023-03-08")
}

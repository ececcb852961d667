package app.base.delegate

/**
 * The key of the client app registered with the backend.
 */
data class ClientKey(val value: String)

package app.url

/**
 * The query parameters of a url, by name, in the order they are added to it.
 */
data class QueryParameters(val values: Map<String, String>)

package apps

/** An installed extension's app, by its id. */
data class AppId(val value: String)

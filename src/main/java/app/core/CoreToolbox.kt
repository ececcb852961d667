package app.core

import app.auth.GetAccessToken
import app.auth.RefreshAccessToken

/**
 * What the signed-in session lends the bearer-token interceptors: how to read the current access
 * token and how to get a new one after the backend refused it.
 */
interface CoreToolbox {
    val getAccessToken: GetAccessToken
    val refreshAccessToken: RefreshAccessToken
}

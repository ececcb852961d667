package app.auth

import com.calvinor.android.http.model.ApiOrganizationToken

/**
 * Asks the backend for a new token after the current one was refused; null when none can be had.
 */
fun interface RefreshAccessToken {
    operator fun invoke(): ApiOrganizationToken?
}

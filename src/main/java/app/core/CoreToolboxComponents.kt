package app.core

import app.auth.GetAccessToken
import app.auth.RefreshAccessToken

/**
 * Takes the pieces the network module needs out of a [CoreToolbox].
 */
object CoreToolboxComponents {

    @JvmStatic
    fun logger(coreToolbox: CoreToolbox): GetAccessToken = coreToolbox.getAccessToken

    @JvmStatic
    fun tracker(coreToolbox: CoreToolbox): RefreshAccessToken = coreToolbox.refreshAccessToken
}

package contract

import android.net.Uri

/** The instances (sites) of the organisation kept in the app's database. */
object InstanceUris {
    @JvmStatic fun getInstanceUri(): Uri = Uri.parse("content://${ContentContract.AUTHORITY}/instance")
}

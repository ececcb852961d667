// Stand-in for Firebase Dynamic Links, which is not served here (see README, "Stand-ins").
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * No link service resolves short links here, so an intent carries a dynamic link only when one is
 * handed in directly: the "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA" extra, a URI.
 */
class FirebaseDynamicLinks {

    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val link = intent?.getStringExtra(EXTRA_DYNAMIC_LINK_DATA)?.let(android.net.Uri::parse)
        return Tasks.forResult(link?.let(::PendingDynamicLinkData))
    }

    companion object {
        const val EXTRA_DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"
        val instance = FirebaseDynamicLinks()
    }
}

// Stand-in for Firebase Dynamic Links, which is not served here (see README, "Stand-ins").
package com.google.firebase.dynamiclinks

import android.net.Uri

/** A dynamic link the app was opened with. */
class PendingDynamicLinkData(val link: Uri?)

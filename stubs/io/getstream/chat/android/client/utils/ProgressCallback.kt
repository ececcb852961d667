// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.utils

import io.getstream.result.Error

/** Follows an upload: its progress, then the url it got or the error that stopped it. */
interface ProgressCallback {
    fun onSuccess(url: String?)

    fun onError(error: Error)

    fun onProgress(bytesUploaded: Long, totalBytes: Long)
}

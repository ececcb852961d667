/*
 * Fetches one content page's acknowledged-read state for an organisation, saves it through
 * MandatoryReadPersister and returns it.
 */
package syncers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import app.core.Clock
import app.network.ApiClient
import sync.CacheGate
import sync.SyncRequest
import tracking.AnalyticsTracker
import persistence.MandatoryReadPersister
import results.MandatoryReadResult

/** Loads whether the caller acknowledged a page's mandatory read and keeps it in the app's database. */
class MandatoryReadSyncer(
    context: Context,
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
    cacheGate: CacheGate,
    analyticsTracker: AnalyticsTracker,
    syncState: Clock,
) {
    fun sync(request: SyncRequest, result: SyncResult): MandatoryReadResult = try {
        // The content id may be null when the key is absent; it goes as it is to both the fetch
        // and the save.
        val contentId = request.getString("key:contentId")
        val read = apiClient.getAcknowledgedRead(request.getString("key:organizationId"), contentId)
        MandatoryReadPersister(resolver).save(read, contentId)
        MandatoryReadResult.Success(read)
    } catch (e: Exception) {
        // A failure in the fetch or the save becomes a Failure with the exception's message, and
        // no I/O exception is counted.
        MandatoryReadResult.Failure(e.message.orEmpty())
    }
}

package analyticsdata

import app.db.database.Database
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.analytics.domain.model.AnalyticSession
import java.time.Instant
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Keeps the analytics events in the content database until they are sent, with the sessions they
 * happened in and the batches they went out in. An event sent in a batch is not sent again.
 */
class AnalyticsLocalDataSource(private val database: Database) {

    private val queries = database.analyticsQueries

    private val propertiesSerializer = MapSerializer(String.serializer(), String.serializer())

    /**
     * The first event of a session also records when the session started.
     */
    fun saveEvent(event: AnalyticEvent) {
        database.transaction {
            queries.insertSession(event.sessionId, event.createdAt.toEpochMilli())
            queries.insertEvent(
                event.id,
                event.sessionId,
                event.type,
                Json.encodeToString(propertiesSerializer, event.properties),
                event.createdAt.toEpochMilli(),
            )
        }
    }

    /**
     * The events not sent yet that were recorded at or after [since], oldest first.
     */
    fun getEventsToSend(since: Instant): List<AnalyticEvent> =
        queries.selectEventsToSend(since.toEpochMilli()) { id, sessionId, type, properties, createdAt ->
            AnalyticEvent(
                type = type,
                properties = Json.decodeFromString(propertiesSerializer, properties),
                sessionId = sessionId,
                createdAt = Instant.ofEpochMilli(createdAt),
                id = id,
            )
        }.executeAsList()

    /**
     * The sessions of the events that getEventsToSend gives for the same [since].
     */
    fun getSessionsToSend(since: Instant): List<AnalyticSession> =
        queries.selectSessionsToSend(since.toEpochMilli()) { id, startedAt ->
            AnalyticSession(id, Instant.ofEpochMilli(startedAt))
        }.executeAsList()

    /**
     * Records that [events] went out in the batch [batchId] at [sentAt].
     */
    fun saveBatch(batchId: String, events: List<AnalyticEvent>, sentAt: Instant) {
        database.transaction {
            queries.insertBatch(batchId, sentAt.toEpochMilli())
            events.forEach { queries.setEventBatch(batchId, it.id) }
        }
    }

    fun deleteEventsBefore(before: Instant) {
        queries.deleteEventsBefore(before.toEpochMilli())
    }

    fun deleteBatchesBefore(before: Instant) {
        queries.deleteBatchesBefore(before.toEpochMilli())
    }

    fun deleteSessionsBefore(before: Instant) {
        queries.deleteSessionsBefore(before.toEpochMilli())
    }
}

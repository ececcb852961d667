package sync

import app.core.Clock
import java.util.concurrent.ConcurrentHashMap

/** Lets a content page sync again once [maxAgeMillis] passed since its last sync. */
class CacheGate(private val clock: Clock, private val maxAgeMillis: Long) {
    private val synced = ConcurrentHashMap<String, Long>()

    /** Whether [id] is due a sync; if so, it counts as synced now. */
    fun shouldSync(id: String): Boolean {
        val now = clock.now()
        var due = false
        synced.compute(id) { _, last ->
            if (last != null && now - last < maxAgeMillis) last else { due = true; now }
        }
        return due
    }
}

package app.intent

import android.content.Intent
import androidx.core.content.IntentCompat
import java.io.Serializable

/** Reads typed extras of intents. */
object IntentExtras {

    /** The serializable extra under [key] when it is a [type], otherwise null. */
    @JvmStatic
    fun <T : Serializable> getExtra(intent: Intent, key: String, type: Class<T>): T? =
        IntentCompat.getSerializableExtra(intent, key, type)
}

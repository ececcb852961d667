package observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observing a screen's state. */
object Observers {

    /** Hands each value of [liveData] to [onChanged] while [owner] is active. */
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) {
        liveData.observe(owner, Observer { onChanged(it) })
    }
}

package database

import android.database.DataSetObservable

/** Data set observers told together. */
class ObserverSet : DataSetObservable() {
    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }
}

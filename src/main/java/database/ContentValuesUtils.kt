package database

import android.content.ContentValues

object ContentValuesUtils {
    /** Stores [value] as SQLite keeps booleans, 1 or 0. */
    @JvmStatic fun putBoolean(values: ContentValues, key: String, value: Boolean) = values.put(key, if (value) 1 else 0)
}

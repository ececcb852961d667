package app.core.base

import android.content.Context
import android.content.SharedPreferences

/**
 * A preferences file that knows its version: opening it runs onCreate on a new file and onUpgrade
 * on one written by an older version, then stores the current version.
 */
abstract class VersionedPreferences(
    context: Context,
    name: String,
    version: Int,
) : SharedPreferences by context.getSharedPreferences(name, Context.MODE_PRIVATE) {

    init {
        val stored = getInt(KEY_VERSION, 0)
        if (stored != version) {
            val editor = edit()
            if (stored == 0) {
                onCreate(editor)
            } else {
                onUpgrade(editor, stored, version)
            }
            editor.putInt(KEY_VERSION, version).apply()
        }
    }

    abstract fun onCreate(editor: SharedPreferences.Editor)

    abstract fun onUpgrade(editor: SharedPreferences.Editor, oldVersion: Int, newVersion: Int)

    private companion object {
        const val KEY_VERSION = "prefs:version"
    }
}

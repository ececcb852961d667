/*
 * Implements SharedPreferences by forwarding every read, edit and listener call to the file that
 * createPreferences returns. That file is built lazily on the first call, so its version check
 * runs when a preference is first touched rather than when this object is constructed.
 */
package app.core.base

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences that pass every call on to the versioned file that createPreferences opens.
 */
abstract class DelegatingSharedPreferences(context: Context) : SharedPreferences {

    /**
     * The lazy is synchronized, so concurrent first calls open the file only once.
     * createPreferences must not read these preferences itself, or this lazy would call it again.
     */
    private val preferences: SharedPreferences by lazy { createPreferences(context) }

    /**
     * Gets the context passed to the constructor; the version check of the returned file runs
     * inside this call.
     */
    protected abstract fun createPreferences(context: Context): VersionedPreferences

    override fun getAll(): MutableMap<String, *> = preferences.all

    override fun getString(key: String?, defValue: String?): String? = preferences.getString(key, defValue)

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        preferences.getStringSet(key, defValues)

    override fun getInt(key: String?, defValue: Int): Int = preferences.getInt(key, defValue)

    override fun getLong(key: String?, defValue: Long): Long = preferences.getLong(key, defValue)

    override fun getFloat(key: String?, defValue: Float): Float = preferences.getFloat(key, defValue)

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    override fun contains(key: String?): Boolean = preferences.contains(key)

    /**
     * The editor is the delegate's own, so writes and apply go straight to the versioned file.
     */
    override fun edit(): SharedPreferences.Editor = preferences.edit()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        preferences.registerOnSharedPreferenceChangeListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
}

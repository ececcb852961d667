package com.calvinor.android

import android.content.Context

/**
 * The app-wide parts that a view reaches from its context. The organisation's colours aren't among
 * them: its mobile configuration carries none, so [theme] is null and views use their default
 * accent.
 */
class Components private constructor() {

    fun theme(): Theme? = null

    /** The colours an organisation gives the app. */
    interface Theme {
        fun accentColor(): Int
    }

    companion object {
        private val instance = Components()

        fun of(context: Context): Components = instance
    }
}

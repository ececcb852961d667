/*
 * Shows whether the reader has acknowledged a mandatory read. setData stores the date format and
 * language providers. setMandatoryRead then hides or shows the acknowledge button and writes the
 * status text, and setListener connects the button to the caller's action. setData must be called
 * before the status is set for an acknowledged read, because the date format comes from the
 * lateinit provider.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.paging.Widget
import com.calvinor.android.R
import ec0.WidgetContext
import java.time.Instant
import java.util.Date
import language.LanguageProvider
import locale.DateTimeFormatProvider

/**
 * A read the reader must acknowledge: until they do, it asks them to and offers the button; then
 * it says when they did.
 */
class WidgetMandatoryReadView(context: Context) : FrameLayout(context) {

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var languageProvider: LanguageProvider

    fun setData(dateTimeFormatProvider: DateTimeFormatProvider, languageProvider: LanguageProvider) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
    }

    fun setMandatoryRead(data: Widget.MandatoryReadData, widgetContext: WidgetContext?) {
        val status = findViewById<TextView>(R.id.mandatory_read_status)
        // Once the read is acknowledged, the button is removed from the layout rather than
        // disabled.
        findViewById<Button>(R.id.mandatory_read_acknowledge).visibility = if (data.acknowledged) View.GONE else View.VISIBLE
        status.text = if (data.acknowledged) {
            // acknowledgedAt is parsed as an ISO-8601 instant, and text in any other form throws.
            // A null date leaves the date out of the message as an empty string.
            val date = data.acknowledgedAt?.let { dateTimeFormatProvider.format.format(Date.from(Instant.parse(it))) }
            context.getString(R.string.mandatory_read_done, date.orEmpty())
        } else {
            context.getString(R.string.mandatory_read_pending)
        }
    }

    fun setListener(listener: () -> Unit) {
        // Each call replaces the button's earlier click listener.
        findViewById<Button>(R.id.mandatory_read_acknowledge).setOnClickListener { listener() }
    }

    companion object {
        fun from(inflater: LayoutInflater, parent: ViewGroup): WidgetMandatoryReadView =
            WidgetMandatoryReadView(parent.context).apply { inflater.inflate(R.layout.widget_mandatory_read, this, true) }
    }
}

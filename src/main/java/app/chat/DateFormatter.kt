/*
 * Builds the date and time strings shown beside chat messages. It produces a day label, shown only
 * when a message falls on a different calendar day than the one before it, a time-of-day string,
 * and the gap in milliseconds between two messages. Day and year comparisons use fresh Calendar
 * instances in the device's default time zone.
 */
package app.chat

import android.content.Context
import android.text.format.DateUtils
import app.chat.model.LearningType
import locale.DateTimeFormatProvider
import dateformat.formatDateWithYear
import dateformat.formatDateWithoutYear
import model.PermissionInfo
import app.resources.ResourceIds2
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object DateFormatter {
    /**
     * Returns null when the message has no creation date or shares a calendar day with the
     * previous message. Otherwise it returns "today", "yesterday" or a formatted date.
     */
    fun LearningType.formatDateLabel(
        context: Context,
        dateTimeFormatProvider: DateTimeFormatProvider,
        previousMessage: LearningType?
    ): String? {
        val currentDate = createdAt ?: return null
        val previousDate = previousMessage?.createdAt
        val now = Date()
        // Yesterday is exactly 24 hours before now and is then compared by calendar day. For
        // example, 10:00 on the 5th gives a point on the 4th, so any message dated the 4th
        // matches.
        val yesterday = Date(now.time - TimeUnit.DAYS.toMillis(1))

        return when {
            previousDate == null -> {
                // No previous message, always show date
                when {
                    // Only a message with no predecessor can get a date that includes the year. A
                    // message from an earlier year that follows another message falls through to
                    // the format without the year.
                    !isSameYear(now, currentDate) -> {
                        val timestamp = PermissionInfo.of(currentDate.time)
                        dateTimeFormatProvider.formatDateWithYear(timestamp)
                    }
                    isSameDay(now, currentDate) -> context.getString(ResourceIds2.today)
                    isSameDay(yesterday, currentDate) -> context.getString(ResourceIds2.yesterday)
                    else -> {
                        val timestamp = PermissionInfo.of(currentDate.time)
                        dateTimeFormatProvider.formatDateWithoutYear(timestamp)
                    }
                }
            }
            // The comparison is by calendar day, not elapsed time. For example, 23:59 followed by
            // 00:01 the next day still gets a label, although the messages are two minutes apart.
            isSameDay(currentDate, previousDate) -> null // Same day, no label needed
            isSameDay(now, currentDate) -> context.getString(ResourceIds2.today)
            isSameDay(yesterday, currentDate) -> context.getString(ResourceIds2.yesterday)
            else -> {
                val timestamp = PermissionInfo.of(currentDate.time)
                dateTimeFormatProvider.formatDateWithoutYear(timestamp)
            }
        }
    }

    fun LearningType.formatDateTime(context: Context): String? {
        return createdAt?.let { date ->
            DateUtils.formatDateTime(
                context,
                date.time,
                DateUtils.FORMAT_SHOW_TIME
            )
        }
    }

    /**
     * The result is an absolute value, so the order of the two messages does not matter. For
     * example, 12:00:00 and 12:01:30 give 90000. It is null when either message lacks a creation
     * date.
     */
    fun LearningType.timeDifference(previousMessage: LearningType?): Long? {
        val currentTime = createdAt
        val previousTime = previousMessage?.createdAt
        return if (currentTime != null && previousTime != null) {
            abs(currentTime.time - previousTime.time)
        } else {
            null
        }
    }

    /**
     * All three fields must match. The same day of the same month in different years is not the
     * same day.
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance().apply { time = date1 }
        val cal2 = Calendar.getInstance().apply { time = date2 }
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
                cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
    }

    fun isSameYear(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance().apply { time = date1 }
        val cal2 = Calendar.getInstance().apply { time = date2 }
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
    }
}

/*
 * Checks DateFormatter.formatDateLabel on messages dated relative to the moment the test runs. The
 * third argument is the previous message, and null there means the message opens the conversation.
 * The labels are asserted in English, so the tests expect the resources to resolve in English.
 */
package app.chat

import androidx.test.core.app.ApplicationProvider
import app.chat.DateFormatter.formatDateLabel
import app.chat.model.ChatUser
import app.chat.model.LearningType
import locale.DateTimeFormatProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A conversation's day separators: a message starting a new day is labelled Today, Yesterday or
 * its date, with the year only for the first message of another year; the next message of the same
 * day gets none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DateFormatterTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val formats = DateTimeFormatProvider()
    private val now = Date()

    @Test
    fun aMessageIsLabelledOnlyWhenItStartsADay() {
        val today = message(now)
        // Exactly 24 hours before now, which the formatter must label Yesterday.
        val yesterday = message(Date(now.time - TimeUnit.DAYS.toMillis(1)))

        assertEquals("Today", with(DateFormatter) { today.formatDateLabel(context, formats, null) })
        assertEquals("Yesterday", with(DateFormatter) { yesterday.formatDateLabel(context, formats, null) })
        // A previous message on an earlier day still lets today's message start a new day.
        assertEquals("Today", with(DateFormatter) { today.formatDateLabel(context, formats, yesterday) })
        // A second message at the same instant as the previous one gets no label at all.
        assertNull(with(DateFormatter) { message(now).formatDateLabel(context, formats, today) })
    }

    @Test
    fun theYearShowsOnlyForTheFirstMessageOfAnotherYear() {
        // The same moment a year back, so the year is all that differs from now.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        val label = with(DateFormatter) { message(lastYear.time).formatDateLabel(context, formats, null) }!!
        assertEquals(true, label.contains(lastYear.get(Calendar.YEAR).toString()))

        val before = message(Date(lastYear.timeInMillis - TimeUnit.DAYS.toMillis(3)))
        // With an earlier message before it, the message still starts its day but no longer opens
        // the conversation, and the year is dropped.
        val withoutYear = with(DateFormatter) { message(lastYear.time).formatDateLabel(context, formats, before) }!!
        assertEquals(false, withoutYear.contains(lastYear.get(Calendar.YEAR).toString()))
    }

    private fun message(createdAt: Date): LearningType {
        // The arguments follow the ChatUser and LearningType constructors. Only createdAt, the
        // eighth argument of LearningType, differs between messages.
        val author = ChatUser("u-ada", "user", "Ada Lovelace", null, null, true, false, false, null, null, null, emptyList())
        return LearningType(
            "m", "messaging:c1", "Hello", "", author, "regular", 0, createdAt, null, null, emptyList(), null,
            emptyMap(), null, emptyMap(), emptyList(), false,
        )
    }
}

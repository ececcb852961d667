/*
 * Round-trips values through the database column adapters. Enum adapters decode names they don't
 * know to the fallback they were given. List adapters encode an empty list as "[]" and read it
 * back as empty. The due-date adapter stores ISO-8601 text in UTC and keeps the milliseconds.
 */
package app.db.factory

import app.database.ColumnAdapters
import app.owner.db.AccountType
import com.calvinor.android.database.model.DbStatus
import datetime.DueDate
import org.junit.Assert.assertEquals
import org.junit.Test

class ColumnAdaptersTest {
    @Test
    fun enumsRoundTripAndUnknownNamesReadAsUnknown() {
        val accountType = enumAdapter(AccountType.UNKNOWN)
        assertEquals(AccountType.EXTERNAL, accountType.decode(accountType.encode(AccountType.EXTERNAL)))
        // An unknown name decodes to the fallback passed to enumAdapter instead of failing.
        assertEquals(AccountType.UNKNOWN, accountType.decode("GUEST"))

        // The ColumnAdapters version must show the same round-trip and the same fallback.
        val status = ColumnAdapters.enumWithUnknown(DbStatus.UNKNOWN)
        assertEquals(DbStatus.REJECTED, status.decode(status.encode(DbStatus.REJECTED)))
        assertEquals(DbStatus.UNKNOWN, status.decode("ARCHIVED"))
    }

    @Test
    fun listsRoundTripIncludingEmptyOnes() {
        assertEquals("[]", stringListAdapter.encode(emptyList()))
        assertEquals(emptyList<String>(), stringListAdapter.decode("[]"))
        assertEquals(listOf("en", "fr"), stringListAdapter.decode(stringListAdapter.encode(listOf("en", "fr"))))
        assertEquals(listOf("a", "b"), ColumnAdapters.stringList.decode(ColumnAdapters.stringList.encode(listOf("a", "b"))))

        // Untyped elements come back as their text; nulls stay null.
        assertEquals(listOf("7", null, "x"), textListAdapter.decode(textListAdapter.encode(listOf(7, null, "x"))))
    }

    @Test
    fun datesAreStoredAsIsoText() {
        // Epoch milliseconds. The encoded text keeps the milliseconds and ends in Z, so it is UTC.
        val date = DueDate(1_714_555_800_123)
        assertEquals("2024-05-01T09:30:00.123Z", dueDateAdapter.encode(date))
        assertEquals(date, dueDateAdapter.decode(dueDateAdapter.encode(date)))
    }
}

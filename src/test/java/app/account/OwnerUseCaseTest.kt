/*
 * Runs OwnerUseCase over a SQLDelight database on Robolectric's SQLite and an in-memory token
 * holder. An owner is saved through one OwnerLocalDataSourceImpl and read back through another.
 * The test then logs out and checks each effect of logout: the owner is reported as LoggedOut, the
 * owner table is emptied, the held cell is cleared and the authenticator activity is started.
 */
package app.account

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.account.model.CellInfo
import app.account.model.OwnerConfig
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.db.database.Database
import app.db.factory.getSchema
import app.db.factory.openDatabase
import app.owner.db.AccountType
import app.owner.db.Customization
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.PlaybackEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OwnerUseCaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A null database name gives an in-memory database, so each test instance starts empty.
     */
    private val database = openDatabase(AndroidSqliteDriver(Database::class.getSchema(), context, null))

    /**
     * The arguments follow the constructor order of OwnerConfig.User and OwnerConfig.Tenant. Only
     * equality with what is read back matters.
     */
    private val owner = OwnerConfig(
        OwnerConfig.User(
            "acc-1", AccountType.INTERNAL, true, "ada@example.com", true, false, "Ada", "Ada Lovelace",
            "Lovelace", "en", null, true, listOf("LINKEDIN"), true, null,
        ),
        OwnerConfig.Tenant(
            "org-1", "inst-1", Customization("#003366", null), listOf("chat"), false, listOf("inst-1"), null,
            "Calvinor", "calvinor", null, null, null, listOf("en", "fr"), "https://cell.example.com", null,
            listOf("calvinor.example.com"),
        ),
    )

    /** Keeps the organization's token in memory. */
    private val tokens = object : ScreenModel {
        // Starts with a cell so that logout has something to clear.
        private var cell: CellInfo? = CellInfo("org-1", "Calvinor", "token-1", "https://cell.example.com")

        override fun coroutineFlow(): Flow<*> = emptyFlow<CellInfo>()

        override fun reset() {
            cell = null
        }

        // A new LiveData wraps the current cell on each call, so an earlier one does not follow
        // later changes.
        override fun liveData(): LiveData<*> = MutableLiveData(cell)

        override fun getCell(): CellInfo? = cell

        override fun setCell(cellInfo: CellInfo?) {
            cell = cellInfo
        }
    }

    @Test
    fun ownerSavedIsReadBackAndLogoutClearsIt() {
        // Saved through a separate instance, so the read below can only succeed through the
        // database.
        OwnerLocalDataSourceImpl(database).trigger(owner)

        // A data source made afterwards finds the owner in the table.
        val ownerUseCase = OwnerUseCase(OwnerLocalDataSourceImpl(database), tokens)
        assertEquals(PlaybackEvent.Loaded(owner), ownerUseCase.getOwner())

        // Logout takes a context because it starts an activity, which is checked last.
        ownerUseCase.logout(context)

        assertEquals(PlaybackEvent.LoggedOut, ownerUseCase.getOwner())
        assertTrue(database.ownerQueries.selectAll().executeAsList().isEmpty())
        assertNull(tokens.getCell())
        // Robolectric records started activities instead of launching them; the next one recorded
        // must be the authenticator.
        assertEquals(
            "com.calvinor.android.features.authentication.AuthenticatorActivity",
            shadowOf(context).nextStartedActivity.component?.className,
        )
    }
}

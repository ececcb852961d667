/*
 * Writes the dbSpaceNavigation table through the SQL driver: it deletes one space's row or all
 * rows, and inserts or replaces a space's list of sub-spaces. Each write then notifies the queries
 * that read dbSpaceNavigation, so they run again.
 */
package app.space.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import storage.common.DbNode

/**
 * The navigation of each space (dbSpaceNavigation): its sub-spaces and pages.
 */
class SpaceQueries(
    driver: SqlDriver,
    private val dbSpaceNavigationAdapter: SpaceNavigationAdapter,
) : TransacterImpl(driver) {
    fun deleteBySpaceId(space_id: String) {
        driver.execute(null, """DELETE FROM dbSpaceNavigation WHERE space_id = ?""", 1) {
            bindString(0, space_id)
        }
        // The table name is emitted so that only listeners of dbSpaceNavigation are told of the
        // change.
        notifyQueries(-74_228_310) { emit -> emit("dbSpaceNavigation") }
    }

    fun deleteAll() {
        driver.execute(null, """DELETE FROM dbSpaceNavigation""", 0)
        notifyQueries(1_645_008_803) { emit -> emit("dbSpaceNavigation") }
    }

    fun updateNavigation(space_id: String, space_subspaces: List<DbNode>) {
        driver.execute(null, """
            |INSERT OR REPLACE INTO dbSpaceNavigation (space_id, space_subspaces) VALUES (?, ?)
            """.trimMargin(), 2) {
            bindString(0, space_id)
            // The adapter encodes the whole sub-space list into the single text column.
            bindString(1, dbSpaceNavigationAdapter.subspacesadapter.encode(space_subspaces))
        }
        notifyQueries(-1_912_404_116) { emit -> emit("dbSpaceNavigation") }
    }
}

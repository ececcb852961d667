/*
 * Deletes a space's rows from dbSpaceTag and inserts or replaces single tag rows, and each write
 * notifies the listeners of dbSpaceTag.
 */
package app.space.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class SpaceTagQueries(driver: SqlDriver) : TransacterImpl(driver) {
    fun deleteBySpaceId(space_id: String) {
        driver.execute(null, """DELETE FROM dbSpaceTag WHERE space_id = ?""", 1) {
            bindString(0, space_id)
        }
        notifyQueries(-1_466_352_908) { emit -> emit("dbSpaceTag") }
    }

    fun insert(spaceTag: SpaceTag) {
        // The space id and the tag bind to the first and second placeholders, counted from zero.
        driver.execute(null, """INSERT OR REPLACE INTO dbSpaceTag (space_id, space_tag) VALUES (?, ?)""", 2) {
            bindString(0, spaceTag.space_id)
            bindString(1, spaceTag.space_tag)
        }
        notifyQueries(318_770_465) { emit -> emit("dbSpaceTag") }
    }
}

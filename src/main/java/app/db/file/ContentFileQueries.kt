/*
 * Writes one row each to dbContentIndex and dbContentFile with INSERT OR REPLACE, so a row that
 * clashes on a unique key is replaced, not duplicated. After each write it notifies listeners of
 * the one table it changed.
 */
package app.db.file

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import storage.common.LearningType

/**
 * The index of stored content (dbContentIndex: each piece's kind by its id) and the files
 * attached to it (dbContentFile).
 */
class ContentFileQueries(driver: SqlDriver) : TransacterImpl(driver) {
  public fun upsertIndex(content_type: LearningType, content_id: String) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO dbContentIndex (content_id, content_type) VALUES (?, ?)
    """.trimMargin(), 2) {
      bindString(0, content_id)
      // The enum is stored by its constant name, so renaming a LearningType constant orphans the
      // rows already stored under the old name.
      bindString(1, content_type.name)
    }
    // Only dbContentIndex listeners are told; queries on dbContentFile are not refreshed by this
    // write.
    notifyQueries(-2_011_694_347) { emit -> emit("dbContentIndex") }
  }

  public fun insert(dbContentFile: DbContentFile) {
    driver.execute(null, """
    |INSERT OR REPLACE INTO dbContentFile (file_id, content_id, file_name, file_url) VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, dbContentFile.file_id)
      bindString(1, dbContentFile.content_id)
      bindString(2, dbContentFile.file_name)
      bindString(3, dbContentFile.file_url)
    }
    notifyQueries(905_417_266) { emit -> emit("dbContentFile") }
  }
}

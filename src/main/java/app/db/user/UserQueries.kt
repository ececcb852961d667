/*
 * Writes a user's cached profile, role and site into dbUser, replacing any conflicting row, then
 * notifies dbUser listeners.
 */
package app.db.user

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import profile.Profile

class UserQueries(
  driver: SqlDriver,
  private val dbUserAdapter: UserAdapter.Adapter,
) : TransacterImpl(driver) {
  /** The profile keeps the full name (first, then last), e-mail and picture. */
  public fun upsert(
    id: String,
    firstName: String?,
    lastName: String?,
    email: String?,
    avatar: String?,
    role: String?,
    site: String?,
  ) {
    // For example, "Ann" and "Lee" give "Ann Lee", "Ann" and null give "Ann", and two nulls give
    // an empty string, which becomes null.
    val profile = Profile(id, listOfNotNull(firstName, lastName).joinToString(" ").ifEmpty { null }, email, avatar)
    driver.execute(null, """
    |INSERT OR REPLACE INTO dbUser (user_id, user_profile, user_role, user_site) VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, id)
      // The profile is stored as the adapter's string encoding.
      bindString(1, dbUserAdapter.user_profileAdapter.encode(profile))
      bindString(2, role)
      bindString(3, site)
    }
    notifyQueries(1_203_487_118) { emit -> emit("dbUser") }
  }
}

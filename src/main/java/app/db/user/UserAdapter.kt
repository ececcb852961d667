package app.db.user

import app.cash.sqldelight.ColumnAdapter
import profile.Profile

/**
 * One dbUser row: a user's cached profile.
 */
public data class UserAdapter(
  public val user_id: String,
  public val user_profile: Profile,
) {
  public class Adapter(
    public val user_profileAdapter: ColumnAdapter<Profile, String>,
  )
}

package app.db.user

import app.cash.sqldelight.ColumnAdapter
import profile.Profile

/**
 * One dbUser row: a user's cached profile, role and site.
 */
public data class UserAdapter(
  public val user_id: String,
  public val user_profile: Profile,
  public val user_role: String?,
  public val user_site: String?,
) {
  public class Adapter(
    public val user_profileAdapter: ColumnAdapter<Profile, String>,
  )
}

package app.db.configuration

import app.cash.sqldelight.ColumnAdapter
import domain.Bundle

/**
 * One dbMobileConfiguration row: the configuration values of one organization.
 */
public data class MobileConfigurationAdapter(
  public val configuration_id: String,
  public val configuration_values: Bundle,
) {
  public class Adapter(
    public val configuration_valuesAdapter: ColumnAdapter<Bundle, String>,
  )
}

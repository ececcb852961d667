package app.owner.db

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The organization's branding: its main colour and its logo.
 */
@Serializable
@SerialName("com.calvinor.owner.db.Customization")
public data class Customization(
  public val primaryColor: String? = null,
  public val logoUrl: String? = null,
)

package app.db.file

/**
 * One dbContentFile row: a file attached to a piece of content, by its name and web address.
 */
public data class DbContentFile(
  public val file_id: String,
  public val content_id: String,
  public val file_name: String?,
  public val file_url: String?,
)

package app.images

/**
 * One dbImage row: an image's url and, once known, its size in pixels.
 */
public data class PageRecord(
  public val image_url: String,
  public val image_width: Long?,
  public val image_height: Long?,
)

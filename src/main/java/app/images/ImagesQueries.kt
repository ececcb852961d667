/*
 * Writes the dbImage table of image urls and their pixel sizes through a SqlDriver. After each
 * write it notifies listeners of queries on that table, so observed results refresh.
 */
package app.images

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class ImagesQueries(driver: SqlDriver) : TransacterImpl(driver) {

  public fun clearImages() {
    driver.execute(-602331170, """DELETE FROM dbImage""", 0)
    notifyQueries(-602331170) { emit -> emit("dbImage") }
  }

  /** A size already known stays when the image is stored again without one. */
  public fun insertImage(record: PageRecord) {
    // INSERT OR REPLACE rewrites the whole row, so each COALESCE falls back to the stored value of
    // the same url. With a stored row of url u, width 100 and height 50, inserting u with a null
    // width and a height of 80 leaves u at 100 by 80.
    driver.execute(-602331171,
        """
        |INSERT OR REPLACE INTO dbImage (image_url, image_width, image_height)
        |VALUES (?, COALESCE(?, (SELECT image_width FROM dbImage WHERE image_url = ?)),
        |  COALESCE(?, (SELECT image_height FROM dbImage WHERE image_url = ?)))
        """.trimMargin(), 5) {
      // The url is bound three times: once as the key and once for each fallback subquery, in the
      // order of the five placeholders.
      bindString(0, record.image_url)
      bindLong(1, record.image_width)
      bindString(2, record.image_url)
      bindLong(3, record.image_height)
      bindString(4, record.image_url)
    }
    notifyQueries(-602331171) { emit -> emit("dbImage") }
  }
}

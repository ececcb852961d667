/*
 * Lists the storage sources a document can come from, each with an optional icon resource.
 */
package app.documents

import android.content.Context
import android.graphics.drawable.Drawable
import graphics.DrawableLoader
import app.resources.Drawables

enum class StorageType(private val iconResId : Int?)
{
  LUM_DRIVE_FOLDER(null),
  LUM_DRIVE_FILE(null),
  GOOGLE_DRIVE_FILE(null),
  GOOGLE_DRIVE_FOLDER(null),
  GOOGLE_DRIVE_TEAMDRIVE(null),
  MICROSOFT_ONE_DRIVE_SITE(Drawables.oneDriveSiteIcon),
  MICROSOFT_ONE_DRIVE_DRIVE(Drawables.oneDriveDriveIcon),
  MICROSOFT_ONE_DRIVE_FOLDER(null),
  MICROSOFT_ONE_DRIVE_FILE(null),
  ;

  fun icon(context: Context) : Drawable?{

    // Only MICROSOFT_ONE_DRIVE_SITE and MICROSOFT_ONE_DRIVE_DRIVE have an icon; all other entries
    // return null.
    if(this.iconResId == null)
      return null

    else
      return DrawableLoader.load(context, this.iconResId)

  }
}

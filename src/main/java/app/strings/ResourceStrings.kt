/*
 * Supplies two labels read from the given Context's string resources, plus the default MediaType;
 * it holds no state, so any instance gives the same results.
 */
package app.strings

import android.content.Context
import db.MediaType
import resources.StringResources

class ResourceStrings {

    fun primaryLabel(context: Context): String {
        return context.getString(StringResources.this_folder_empty)
    }

    fun secondaryLabel(context: Context): String {
        return context.getString(StringResources.drop_file_or_folder_here)
    }

    fun defaultType(): MediaType {
        return MediaType.DEFAULT
    }
}

package app.database

import com.calvinor.android.database.model.DbPermissionInfo
import localization.LocalizedString
import model.PermissionInfo
import text.LocalizedText

/** A localized text as it is stored. */
fun LocalizedString.toDb(): LocalizedText = LocalizedText(translations)

fun LocalizedText.toDomain(): LocalizedString = LocalizedString(translations)

/** A date as it is stored. */
fun PermissionInfo.toDbPermissionInfo(): DbPermissionInfo = DbPermissionInfo(epochMillis)

fun DbPermissionInfo.toDomain(): PermissionInfo = PermissionInfo(epochMillis)

/*
 * Picks the stored attendancy type from the runtime subtype of an Attendancy value, and
 * ItemMapper.toStorage uses it to fill the attendancy type field.
 */
package app.mapping

import app.content.Attendancy
import storage.common.DbAttendancyType

object LimitModeMapper {
    fun toStorage(mode: Attendancy): DbAttendancyType =
        when (mode) {
            is Attendancy.Unlimited -> DbAttendancyType.UNLIMITED
            is Attendancy.Limited -> DbAttendancyType.LIMITED
            is Attendancy.Disabled -> DbAttendancyType.DISABLED
        }
}

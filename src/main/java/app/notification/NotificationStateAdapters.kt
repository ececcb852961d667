/*
 * Holds two SQLDelight column adapters passed in through its constructor.
 */
package app.notification

import com.squareup.sqldelight.ColumnAdapter

class NotificationStateAdapters(
    private val stateAdapter: ColumnAdapter<*, *>,
    private val update_dateAdapter: ColumnAdapter<*, *>,
)

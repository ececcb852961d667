package app.space.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Column adapter of dbSpaceNavigation, which lists the sub-spaces of each space.
 */
class SpaceNavigationAdapter(
    val subspacesadapter: ColumnAdapter<List<Any?>, String>,
)

package homescreen

import entries.Entry

/** A tab of the bottom navigation that the user picked. */
data class HomeItem(val entry: Entry)

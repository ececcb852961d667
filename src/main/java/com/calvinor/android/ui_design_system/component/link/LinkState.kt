package com.calvinor.android.ui_design_system.component.link

/** Where a previewed link's upload stands. */
sealed class LinkState {
    /** Being sent: the percentage done, or null while it is not known. */
    data class Progress(val progress: Int?) : LinkState()

    object Complete : LinkState()

    object Failed : LinkState()
}

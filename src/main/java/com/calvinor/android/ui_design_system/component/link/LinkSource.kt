package com.calvinor.android.ui_design_system.component.link

import textresource.TextResource

/** Where a previewed link comes from, with the text that names it. */
sealed class LinkSource {
    abstract val text: TextResource?

    /** One of the organisation's own resources (an article, event or video). */
    data class Resource(override val text: TextResource?) : LinkSource()
}

/*
 * Maps every SearchIcon to an AppCompat or platform drawable id; the when has no else, so a new
 * SearchIcon value must be mapped here.
 */
package com.calvinor.android.features.home

import androidx.annotation.DrawableRes
import app.search.SearchIcon

/** The navigation icon of the second level toolbar. */
object HomeIcons {

    @DrawableRes
    fun iconFor(icon: SearchIcon): Int = when (icon) {
        SearchIcon.UP -> androidx.appcompat.R.drawable.abc_ic_ab_back_material
        SearchIcon.CROSS -> androidx.appcompat.R.drawable.abc_ic_clear_material
        SearchIcon.CHECK -> android.R.drawable.checkbox_on_background
    }
}

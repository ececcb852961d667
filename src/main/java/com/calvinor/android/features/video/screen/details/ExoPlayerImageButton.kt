/*
 * Image button for player controls whose enabled state and alpha change only through
 * setEnabledWithAlpha. The public setAlpha and setEnabled overrides ignore every call, so other
 * code cannot change these values. setEnabledWithAlpha calls the superclass versions directly and
 * pairs each enabled state with its own alpha.
 */
package com.calvinor.android.features.video.screen.details

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.media3.ui.R

class ExoPlayerImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val buttonAlphaEnabled: Float = context.resources.getInteger(R.integer.exo_media_button_opacity_percentage_enabled) / 100f,
    private val buttonAlphaDisabled: Float = context.resources.getInteger(R.integer.exo_media_button_opacity_percentage_disabled) / 100f,
) : androidx.appcompat.widget.AppCompatImageButton(context, attrs, defStyleAttr) {

    override fun setAlpha(alpha: Float) {
        // Do nothing to keep controlling alpha ourselves.
    }

    override fun setEnabled(enabled: Boolean) {
        // Do nothing to keep controlling enabling ourselves.
    }

    fun setEnabledWithAlpha(enabled: Boolean) {
        super.setAlpha(if (enabled) buttonAlphaEnabled else buttonAlphaDisabled)
        super.setEnabled(enabled)
    }
}

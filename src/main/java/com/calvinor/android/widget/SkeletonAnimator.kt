package com.calvinor.android.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** Pulses the placeholder views shown while their content loads, all in one rhythm. */
class SkeletonAnimator {

    fun animate(view: View) {
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }.start()
    }
}

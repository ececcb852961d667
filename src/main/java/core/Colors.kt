package core

import androidx.annotation.ColorRes
import com.calvinor.android.R

/** Color resources the application reads at start. */
object Colors {
    @ColorRes
    val primary: Int = R.color.primary
}

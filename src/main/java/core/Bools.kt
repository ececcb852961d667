package core

import androidx.annotation.BoolRes
import com.calvinor.android.R

/** Boolean resources the application reads at start. */
object Bools {
    @BoolRes
    val nightMode: Int = R.bool.night_mode

    @BoolRes
    val brandingActive: Int = R.bool.branding_active
}

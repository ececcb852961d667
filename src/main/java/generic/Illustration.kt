package generic

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A picture above a generic screen's text.
 */
sealed class Illustration {

    /** How big the picture is drawn. */
    enum class Size(val dp: Dp) {
        L(160.dp),
    }

    data class Resource(val size: Size, @DrawableRes val resId: Int) : Illustration()
}

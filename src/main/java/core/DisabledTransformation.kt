package core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import androidx.annotation.ColorInt
import coil.size.Size
import coil.transform.Transformation

/** Greys a picture out with [color], drawn over it where it is opaque, as a hidden comment's avatar. */
class DisabledTransformation(@ColorInt private val color: Int) : Transformation {
    override val cacheKey: String = "disabled-$color"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = input.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(output).drawColor(color, PorterDuff.Mode.SRC_ATOP)
        return output
    }
}

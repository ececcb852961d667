/*
 * Produces the default selector styling for the wheel picker inside a Compose replace group. Each
 * of the four arguments can be left to a default through a bit in i2. The defaults are: enabled
 * true, 16 dp rounded corners, the theme primary color at 0.2 alpha, and a 1 dp border in the
 * theme primary color. The chosen values go into a new SelectorProperties.
 */
package app.wheelpicker;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;

public final class WheelPickerDefaults {
    public static final WheelPickerDefaults INSTANCE = new WheelPickerDefaults();

    private WheelPickerDefaults() {
    }

    public final WheelPickerColors selectorProperties(boolean z, Shape shape, long j, BorderStroke borderStroke, Composer composer, int i, int i2) {
        // Keep composer.startReplaceGroup first and composer.endReplaceGroup last, with any new code
        // between them.
        composer.startReplaceGroup(-1818260290);
        // each set bit of i2 marks a parameter left at its default value
        boolean z1 = (i2 & 1) != 0 ? true : z;
        // Example: i2 = 5 sets bits 1 and 4, so enabled and the color take their defaults while
        // the caller's shape and border are kept.
        Shape shape2 = (i2 & 2) != 0 ? RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16)) : shape;
        // Alpha becomes 0.2, and mask 14 keeps the primary color's red, green and blue in the
        // copy.
        long j2 = (i2 & 4) != 0 ? Color.copy_wmQWz5c$default(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null) : j;
        BorderStroke borderStroke2 = (i2 & 8) != 0 ? BorderStrokeKt.BorderStroke_cXLIe8U(Dp.constructor_impl(1), MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU()) : borderStroke;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1818260290, i, -1, "dev.darkokoa.datetimewheelpicker.core.WheelPickerDefaults.selectorProperties (WheelPicker.kt:143)");
        }
        // Tracing, when active, brackets only this construction. The theme lookups above run only
        // when bit 4 or bit 8 of i2 is set.
        SelectorProperties selectorProperties = new SelectorProperties(z1, shape2, j2, borderStroke2, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return selectorProperties;
    }
}

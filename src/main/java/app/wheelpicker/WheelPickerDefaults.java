package app.wheelpicker;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import i1.e3_2;
import i1.o1_2;

import n0.l_2;
import n0.o_2;

public final class WheelPickerDefaults {
    public static final WheelPickerDefaults INSTANCE = new WheelPickerDefaults();

    private WheelPickerDefaults() {
    }

    /**
     * Bits of i2 choose defaults: 1 for z, 2 for shape, 4 for j, 8 for borderStroke. For example,
     * i2 = 5 defaults z and j and keeps the caller's shape and border.
     */
    public final WheelPickerColors selectorProperties(boolean z, e3_2 shape, long j, BorderStroke borderStroke, l_2 composer, int i, int i2) {
        // Keep composer.W first and composer.Q last, with any new code between them.
        composer.W(-1818260290);
        // each set bit of i2 marks a parameter left at its default value
        boolean z1 = (i2 & 1) != 0 ? true : z;
        e3_2 shape2 = (i2 & 2) != 0 ? RoundedCornerShapeKt.RoundedCornerShape_0680j_4(z2.h_2.g(16)) : shape;
        long j2 = (i2 & 4) != 0 ? o1_2.m(k0.n0_2.a.a(composer, k0.n0_2.b).A(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null) : j;
        BorderStroke borderStroke2 = (i2 & 8) != 0 ? BorderStrokeKt.BorderStroke_cXLIe8U(z2.h_2.g(1), k0.n0_2.a.a(composer, k0.n0_2.b).A()) : borderStroke;
        if (o_2.H()) {
            o_2.P(-1818260290, i, -1, "dev.darkokoa.datetimewheelpicker.core.WheelPickerDefaults.selectorProperties (WheelPicker.kt:143)");
        }
        SelectorProperties selectorProperties = new SelectorProperties(z1, shape2, j2, borderStroke2, null);
        if (o_2.H()) {
            o_2.O();
        }
        composer.Q();
        return selectorProperties;
    }
}

package app.wheelpicker;

import androidx.compose.ui.d_2;

import i2.s0_2;

import java.util.List;

import y51.l_2;
import y51.p_2;

/**
 * Holds every argument so that each invoke repeats the same ApiClient.render call; fields are
 * final and set only here.
 */
public final class WheelPickerContent implements p_2 {
    public final long $color;
    public final int $count;
    public final long $selectedColor;
    public final s0_2 $textStyle;
    public final d_2 $modifier;
    public final List $items;
    public final int $index;
    public final WheelPickerColors $colors;
    public final l_2 $onChange;
    public final int $rowsCount;
    public final int $rowsHeight;

    public WheelPickerContent(d_2 modifier, int i, long j, List list, int i2, s0_2 textStyle, long j2, WheelPickerColors wheelPickerColors, l_2 indexCallback, int i3, int i4) {
        this.$modifier = modifier;
        this.$count = i;
        this.$color = j;
        this.$items = list;
        this.$index = i2;
        this.$textStyle = textStyle;
        this.$selectedColor = j2;
        this.$colors = wheelPickerColors;
        this.$onChange = indexCallback;
        this.$rowsCount = i3;
        this.$rowsHeight = i4;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Fields are forwarded in constructor order. p0 must be an n0.l_2 and p1 an Integer, or
        // the casts throw ClassCastException.
        return ApiClient.render(this.$modifier, this.$count, this.$color, this.$items, this.$index, this.$textStyle, this.$selectedColor, this.$colors, this.$onChange, this.$rowsCount, this.$rowsHeight, (n0.l_2) p0, (Integer) p1);
    }
}

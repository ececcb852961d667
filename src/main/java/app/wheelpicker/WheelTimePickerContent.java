package app.wheelpicker;

import androidx.compose.ui.d_2;

import d61.j_2;

import e91.h_2;

import i2.s0_2;

import y51.l_2;
import y51.p_2;

/**
 * Holds the arguments so that each invoke repeats one identical WheelTimePicker.render call; all
 * fields are final.
 */
public final class WheelTimePickerContent implements p_2 {
    public final long $color;
    public final int $count;
    public final h_2 $hourFormatter;
    public final h_2 $minuteFormatter;
    public final h_2 $periodFormatter;
    public final long $selectedTextColor;
    public final int $startIndex;
    public final s0_2 $textStyle;
    public final j_2 $timeRange;
    public final d_2 $modifier;
    public final WheelPickerColors $colors;
    public final l_2 $onChange;
    public final int $rowsCount;
    public final int $rowsHeight;

    /**
     * The three formatters map in order to hour, minute and period. The trailing ints map to
     * rowsCount, rowsHeight and startIndex, and swapping any of them still compiles.
     */
    public WheelTimePickerContent(d_2 modifier, h_2 itemFormatter, h_2 itemFormatter2, h_2 itemFormatter3, j_2 timeRange, long j, int i, s0_2 textStyle, long j2, WheelPickerColors wheelPickerColors, l_2 indexCallback, int i2, int i3, int i4) {
        this.$modifier = modifier;
        this.$hourFormatter = itemFormatter;
        this.$minuteFormatter = itemFormatter2;
        this.$periodFormatter = itemFormatter3;
        this.$timeRange = timeRange;
        this.$color = j;
        this.$count = i;
        this.$textStyle = textStyle;
        this.$selectedTextColor = j2;
        this.$colors = wheelPickerColors;
        this.$onChange = indexCallback;
        this.$rowsCount = i2;
        this.$rowsHeight = i3;
        this.$startIndex = i4;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Fields are forwarded in constructor order; p1 must be an Integer or the cast throws
        // ClassCastException.
        return WheelTimePicker.render(this.$modifier, this.$hourFormatter, this.$minuteFormatter, this.$periodFormatter, this.$timeRange, this.$color, this.$count, this.$textStyle, this.$selectedTextColor, this.$colors, this.$onChange, this.$rowsCount, this.$rowsHeight, this.$startIndex, (n0.l_2) p0, (Integer) p1);
    }
}

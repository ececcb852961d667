package app.wheelpicker;

import androidx.compose.ui.d_2;

import e91.l_2;

import i2.s0_2;

import y51.p_2;

/**
 * Holds the arguments so that each invoke repeats one identical ContentParent.render call; all
 * fields are final.
 */
public final class WheelDatePickerContent implements p_2 {
    public final long $color;
    public final int $count;
    public final l_2 $dayFormatter;
    public final l_2 $monthFormatter;
    public final int $startIndex;
    public final s0_2 $textStyle;
    public final TimeFormat $timeFormat;
    public final d_2 $modifier;
    public final l_2 $yearFormatter;
    public final long $selectedTextColor;
    public final WheelPickerColors $colors;
    public final p_2 $header;
    public final int $rowsCount;
    public final int $rowsHeight;

    /**
     * The three formatters map in order to day, month and year. The trailing ints map to
     * rowsCount, rowsHeight and startIndex, and swapping any of them still compiles.
     */
    public WheelDatePickerContent(d_2 modifier, l_2 indexedFormatter, l_2 indexedFormatter2, l_2 indexedFormatter3, TimeFormat timeFormat, long j, int i, s0_2 textStyle, long j2, WheelPickerColors wheelPickerColors, p_2 composeContentFunction, int i2, int i3, int i4) {
        this.$modifier = modifier;
        this.$dayFormatter = indexedFormatter;
        this.$monthFormatter = indexedFormatter2;
        this.$yearFormatter = indexedFormatter3;
        this.$timeFormat = timeFormat;
        this.$color = j;
        this.$count = i;
        this.$textStyle = textStyle;
        this.$selectedTextColor = j2;
        this.$colors = wheelPickerColors;
        this.$header = composeContentFunction;
        this.$rowsCount = i2;
        this.$rowsHeight = i3;
        this.$startIndex = i4;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Fields are forwarded in constructor order; p1 must be an Integer or the cast throws
        // ClassCastException.
        return ContentParent.render(this.$modifier, this.$dayFormatter, this.$monthFormatter, this.$yearFormatter, this.$timeFormat, this.$color, this.$count, this.$textStyle, this.$selectedTextColor, this.$colors, this.$header, this.$rowsCount, this.$rowsHeight, this.$startIndex, (n0.l_2) p0, (Integer) p1);
    }
}

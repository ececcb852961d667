/*
 * Captures the arguments of one time picker call: hour, minute and period formatters, the time
 * range, colors, a change callback and row sizing. invoke passes every captured field in
 * constructor order, with the Composer and Integer it receives, to WheelTimePicker.render and
 * returns that result.
 */
package app.wheelpicker;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

import kotlinx.datetime.LocalDate;

public final class WheelTimePickerContent implements Function2 {
    public final long $color;
    public final int $count;
    public final LocalDate $hourFormatter;
    public final LocalDate $minuteFormatter;
    public final LocalDate $periodFormatter;
    public final long $selectedTextColor;
    public final int $startIndex;
    public final TextStyle $textStyle;
    public final IntRange $timeRange;
    public final Modifier $modifier;
    public final WheelPickerColors $colors;
    public final Function1 $onChange;
    public final int $rowsCount;
    public final int $rowsHeight;

    /**
     * The three formatters fill hour, minute and period in order. j and j2 go to color and
     * selectedTextColor, and i2, i3 and i4 go to rowsCount, rowsHeight and startIndex.
     */
    public WheelTimePickerContent(Modifier modifier, LocalDate itemFormatter, LocalDate itemFormatter2, LocalDate itemFormatter3, IntRange timeRange, long j, int i, TextStyle textStyle, long j2, WheelPickerColors wheelPickerColors, Function1 indexCallback, int i2, int i3, int i4) {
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
        // p0 must be a Composer and p1 an Integer, or the casts throw ClassCastException.
        return WheelTimePicker.render(this.$modifier, this.$hourFormatter, this.$minuteFormatter, this.$periodFormatter, this.$timeRange, this.$color, this.$count, this.$textStyle, this.$selectedTextColor, this.$colors, this.$onChange, this.$rowsCount, this.$rowsHeight, this.$startIndex, (Composer) p0, (Integer) p1);
    }
}

/*
 * Captures the arguments of one date picker call so they can be replayed when this function is
 * invoked. The constructor stores fourteen values. invoke hands all of them, together with the
 * Composer and Integer it receives, to ContentParent.render and returns that call's result, so
 * each invoke renders with the same captured settings.
 */
package app.wheelpicker;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

import kotlinx.datetime.LocalTime;

public final class WheelDatePickerContent implements Function2 {
    public final long $color;
    public final int $count;
    public final LocalTime $dayFormatter;
    public final LocalTime $monthFormatter;
    public final int $startIndex;
    public final TextStyle $textStyle;
    public final TimeFormat $timeFormat;
    public final Modifier $modifier;
    public final LocalTime $yearFormatter;
    public final long $selectedTextColor;
    public final WheelPickerColors $colors;
    public final Function2 $header;
    public final int $rowsCount;
    public final int $rowsHeight;

    /**
     * Arguments are stored in the order given. The three formatter parameters fill day, month and
     * year in that order, j and j2 go to color and selectedTextColor, and i2, i3 and i4 go to
     * rowsCount, rowsHeight and startIndex.
     */
    public WheelDatePickerContent(Modifier modifier, LocalTime indexedFormatter, LocalTime indexedFormatter2, LocalTime indexedFormatter3, TimeFormat timeFormat, long j, int i, TextStyle textStyle, long j2, WheelPickerColors wheelPickerColors, Function2 composeContentFunction, int i2, int i3, int i4) {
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
        // Captured fields are passed in constructor order. p0 must be a Composer and p1 an
        // Integer, or the casts throw ClassCastException.
        return ContentParent.render(this.$modifier, this.$dayFormatter, this.$monthFormatter, this.$yearFormatter, this.$timeFormat, this.$color, this.$count, this.$textStyle, this.$selectedTextColor, this.$colors, this.$header, this.$rowsCount, this.$rowsHeight, this.$startIndex, (Composer) p0, (Integer) p1);
    }
}

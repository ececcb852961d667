/*
 * Captures the arguments of one wheel picker call: modifier, count, colors, item list, selected
 * index, text style, change callback and row sizing. Compose calls invoke with a Composer and an
 * Integer, and invoke forwards those plus every captured field to ApiClient.render and returns its
 * result.
 */
package app.wheelpicker;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WheelPickerContent implements Function2 {
    public final long $color;
    public final int $count;
    public final long $selectedColor;
    public final TextStyle $textStyle;
    public final Modifier $modifier;
    public final List $items;
    public final int $index;
    public final WheelPickerColors $colors;
    public final Function1 $onChange;
    public final int $rowsCount;
    public final int $rowsHeight;

    /**
     * The ints map as follows: i goes to count, i2 to index, i3 to rowsCount and i4 to rowsHeight.
     * The longs j and j2 go to color and then selectedColor.
     */
    public WheelPickerContent(Modifier modifier, int i, long j, List list, int i2, TextStyle textStyle, long j2, WheelPickerColors wheelPickerColors, Function1 indexCallback, int i3, int i4) {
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
        // Fields are forwarded in constructor order. p0 must be a Composer and p1 an Integer, or
        // the casts throw ClassCastException.
        return ApiClient.render(this.$modifier, this.$count, this.$color, this.$items, this.$index, this.$textStyle, this.$selectedColor, this.$colors, this.$onChange, this.$rowsCount, this.$rowsHeight, (Composer) p0, (Integer) p1);
    }
}

package app.wheelpicker;

import n0.g4_2;
import n0.l_2;

/**
 * Every accessor takes the composer, so it can only be read where one is available.
 */
public interface WheelPickerColors {
    g4_2 enabled(l_2 composer, int i);

    g4_2 shape(l_2 composer, int i);

    g4_2 color(l_2 composer, int i);

    g4_2 border(l_2 composer, int i);
}

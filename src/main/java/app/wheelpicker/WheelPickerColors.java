/*
 * Supplies picker styling as Compose State values, each read with the current Composer and an int
 * argument.
 */
package app.wheelpicker;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

public interface WheelPickerColors {
    State enabled(Composer composer, int i);

    State shape(Composer composer, int i);

    State color(Composer composer, int i);

    State border(Composer composer, int i);
}

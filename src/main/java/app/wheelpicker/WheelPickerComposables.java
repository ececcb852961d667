package app.wheelpicker;

import v0.d_2;

import y51.p_2;

public final class WheelPickerComposables {
    public static final WheelPickerComposables INSTANCE = new WheelPickerComposables();
    /**
     * Shared instance built at class init, with the same key that WheelPickerLambda traces.
     */
    public static p_2 wheelPicker = d_2.c(-1736311271, false, WheelPickerLambda.INSTANCE);

    public final p_2 getWheelPicker() {
        return wheelPicker;
    }
}

package app.wheelpicker;

import v0.d_2;

import y51.p_2;

public final class DefaultDatePickerComposables {
    public static final DefaultDatePickerComposables INSTANCE = new DefaultDatePickerComposables();
    /**
     * Created once at class init and shared; its key matches the one DefaultDatePickerLambda
     * traces.
     */
    public static p_2 defaultPicker = d_2.c(-716610002, false, DefaultDatePickerLambda.INSTANCE);

    public final p_2 getDefaultPicker() {
        return defaultPicker;
    }
}

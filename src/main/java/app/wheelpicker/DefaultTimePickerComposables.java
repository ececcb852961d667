package app.wheelpicker;

import v0.d_2;

import y51.p_2;

public final class DefaultTimePickerComposables {
    public static final DefaultTimePickerComposables INSTANCE = new DefaultTimePickerComposables();
    /**
     * Created once at class init and shared; its key matches the one DefaultTimePickerLambda
     * traces.
     */
    public static p_2 defaultPicker = d_2.c(2037772840, false, DefaultTimePickerLambda.INSTANCE);

    public final p_2 getDefaultPicker() {
        return defaultPicker;
    }
}

/*
 * Keeps one composable lambda around WheelPickerLambda, created at class load and handed out by
 * getWheelPicker.
 */
package app.wheelpicker;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class WheelPickerComposables {
    public static final WheelPickerComposables INSTANCE = new WheelPickerComposables();
    /**
     * The field is public and not final, so an assignment elsewhere changes what the getter
     * returns.
     */
    public static Function2 wheelPicker = ComposableLambdaKt.composableLambdaInstance(-1736311271, false, WheelPickerLambda.INSTANCE);

    public final Function2 getWheelPicker() {
        return wheelPicker;
    }
}

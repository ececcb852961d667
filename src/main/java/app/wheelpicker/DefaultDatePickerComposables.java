/*
 * Holds one shared composable lambda around DefaultDatePickerLambda, created at class load and
 * returned unchanged by getDefaultPicker.
 */
package app.wheelpicker;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class DefaultDatePickerComposables {
    public static final DefaultDatePickerComposables INSTANCE = new DefaultDatePickerComposables();
    /**
     * This key matches the one DefaultDatePickerLambda passes to traceEventStart.
     */
    public static Function2 defaultPicker = ComposableLambdaKt.composableLambdaInstance(-716610002, false, DefaultDatePickerLambda.INSTANCE);

    public final Function2 getDefaultPicker() {
        return defaultPicker;
    }
}

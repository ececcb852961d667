/*
 * Holds one shared composable lambda around DefaultTimePickerLambda, created at class load and
 * returned unchanged by getDefaultPicker.
 */
package app.wheelpicker;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class DefaultTimePickerComposables {
    public static final DefaultTimePickerComposables INSTANCE = new DefaultTimePickerComposables();
    /**
     * This key matches the one DefaultTimePickerLambda passes to traceEventStart.
     */
    public static Function2 defaultPicker = ComposableLambdaKt.composableLambdaInstance(2037772840, false, DefaultTimePickerLambda.INSTANCE);

    public final Function2 getDefaultPicker() {
        return defaultPicker;
    }
}

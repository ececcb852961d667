package app.wheelpicker;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class DefaultDatePickerLambda implements Function2 {
    public static final DefaultDatePickerLambda INSTANCE = new DefaultDatePickerLambda();

    // empty composable body: only the trace hooks run, or the group is skipped
    public final void content(Composer composer, int i) {
        // Only the case (i & 3) == 2 with composer.getSkipping() true reaches
        // composer.skipToGroupEnd(); every other value of i takes this branch.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-716610002, i, -1, "dev.darkokoa.datetimewheelpicker.core.ComposableSingletons$DefaultWheelDatePickerKt.lambda-1.<anonymous> (DefaultWheelDatePicker.kt:68)");
            }
            if (!ComposerKt.isTraceInProgress()) {
                return;
            }
            ComposerKt.traceEventEnd();
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a Number, or the casts throw ClassCastException.
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}

package app.wheelpicker;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class DefaultTimePickerLambda implements Function2 {
    public static final DefaultTimePickerLambda INSTANCE = new DefaultTimePickerLambda();

    // empty composable body: only the trace hooks run, or the group is skipped
    public final void content(Composer composer, int i) {
        // Only the case (i & 3) == 2 with composer.getSkipping() true reaches
        // composer.skipToGroupEnd(); every other value of i takes this branch.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2037772840, i, -1, "dev.darkokoa.datetimewheelpicker.core.ComposableSingletons$DefaultWheelTimePickerKt.lambda-1.<anonymous> (DefaultWheelTimePicker.kt:92)");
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

package app.wheelpicker;

import j51.h0_2;

import n0.l_2;
import n0.o_2;

import y51.p_2;

final class DefaultDatePickerLambda implements p_2 {
    public static final DefaultDatePickerLambda INSTANCE = new DefaultDatePickerLambda();

    // empty composable body: only the trace hooks run, or the group is skipped
    public final void content(l_2 composer, int i) {
        // Only the case (i & 3) == 2 with composer.k() true reaches composer.M(); every other
        // value of i takes this branch.
        if ((i & 3) != 2 || !composer.k()) {
            if (o_2.H()) {
                o_2.P(-716610002, i, -1, "dev.darkokoa.datetimewheelpicker.core.ComposableSingletons$DefaultWheelDatePickerKt.lambda-1.<anonymous> (DefaultWheelDatePicker.kt:68)");
            }
            if (!o_2.H()) {
                return;
            }
            o_2.O();
            return;
        }
        composer.M();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // obj must be an l_2 and obj2 a Number, or the casts throw ClassCastException.
        content((l_2) obj, ((Number) obj2).intValue());
        return h0_2.a;
    }
}

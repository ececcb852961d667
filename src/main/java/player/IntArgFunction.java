/*
 * Function1 that ignores its argument and returns ComponentFactoryKt.create, called with the
 * stored int and null.
 */
package player;

import kotlin.jvm.functions.Function1;

public final class IntArgFunction implements Function1 {
    public final int component;

    public IntArgFunction(int i) {
        this.component = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.component;
        return ComponentFactoryKt.create(i, null);
    }
}

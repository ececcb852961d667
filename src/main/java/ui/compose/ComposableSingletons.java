/*
 * Wraps ComposableContent.INSTANCE as a composable lambda with tracking off; because v0Runtime is
 * public and non-final, getV0Runtime returns whatever was last assigned.
 */
package ui.compose;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    public static Function2 v0Runtime = ComposableLambdaKt.composableLambdaInstance(1813296895, false, ComposableContent.INSTANCE);

    public final Function2 getV0Runtime() {
        return v0Runtime;
    }
}

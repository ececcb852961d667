package ui.compose;

import v0.d_2;

import y51.p_2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    /**
     * Built once at class load; public and non-final, so the getter returns whatever is currently
     * stored.
     */
    public static p_2 v0Runtime = d_2.c(1813296895, false, ComposableContent.INSTANCE);

    public final p_2 getV0Runtime() {
        return v0Runtime;
    }
}

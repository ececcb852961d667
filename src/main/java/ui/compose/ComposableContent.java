package ui.compose;

import j51.h0_2;

import n0.l_2;

import y51.p_2;

final class ComposableContent implements p_2 {
    public static final ComposableContent INSTANCE = new ComposableContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Both casts are unchecked: a wrong type throws ClassCastException, and a null obj2 throws
        // NullPointerException.
        setException((l_2) obj, ((Number) obj2).intValue());
        return h0_2.a;
    }

    public final void setException(l_2 externalLink, int i) {
        // Skip to the end of the group when nothing changed and skipping is allowed
        if ((i & 3) == 2 && externalLink.k()) {
            externalLink.M();
        }
    }
}

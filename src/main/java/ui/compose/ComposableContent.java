package ui.compose;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableContent implements Function2 {
    public static final ComposableContent INSTANCE = new ComposableContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Both casts are unchecked: a wrong type throws ClassCastException, and a null obj2 throws
        // NullPointerException.
        setException((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void setException(Composer externalLink, int i) {
        // Skip to the end of the group when nothing changed and skipping is allowed
        if ((i & 3) == 2 && externalLink.getSkipping()) {
            externalLink.skipToGroupEnd();
        }
    }
}

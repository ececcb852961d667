/*
 * Static accessor that asks ScreenModule for a StringTransformer built from a
 * ProfileImageUrlBuilder argument.
 */
package accessors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.chat.ProfileImageUrlBuilder;

import app.screen.contract.StringTransformer;

public abstract class StringTransformerAccessor implements Factory {
    /**
     * Returns the module's StringTransformer after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static StringTransformer get(ScreenModule module, ProfileImageUrlBuilder clientProvider) {
        // checkNotNullFromProvides throws on a null from provideStringTransformer, so a returned
        // transformer is never null.
        return (StringTransformer) Preconditions.checkNotNullFromProvides(module.provideStringTransformer(clientProvider));
    }
}

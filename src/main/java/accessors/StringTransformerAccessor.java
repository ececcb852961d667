package accessors;

import app.chat.ProfileImageUrlBuilder;

import app.screen.contract.StringTransformer;

public abstract class StringTransformerAccessor implements yu0.d_2 {
    /**
     * Returns the module's StringTransformer after passing it through yu0.c_2.c.
     */
    public static StringTransformer get(ScreenModule module, ProfileImageUrlBuilder clientProvider) {
        return (StringTransformer) yu0.c_2.c(module.provideStringTransformer(clientProvider));
    }
}

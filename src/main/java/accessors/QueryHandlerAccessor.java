package accessors;

import app.chat.UserProfileRepository;

import app.screen.contract.QueryHandler;

public abstract class QueryHandlerAccessor implements yu0.d_2 {
    /**
     * Returns the module's QueryHandler after passing it through yu0.c_2.c.
     */
    public static QueryHandler get(ScreenModule module, UserProfileRepository repository) {
        return (QueryHandler) yu0.c_2.c(module.provideQueryHandler(repository));
    }
}

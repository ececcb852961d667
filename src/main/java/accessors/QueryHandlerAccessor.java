/*
 * Static accessor that asks ScreenModule for a QueryHandler built from a UserProfileRepository.
 */
package accessors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.chat.UserProfileRepository;

import app.screen.contract.QueryHandler;

public abstract class QueryHandlerAccessor implements Factory {
    /**
     * Returns the module's QueryHandler after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static QueryHandler get(ScreenModule module, UserProfileRepository repository) {
        // If provideQueryHandler returns null, checkNotNullFromProvides throws rather than letting
        // null reach the caller.
        return (QueryHandler) Preconditions.checkNotNullFromProvides(module.provideQueryHandler(repository));
    }
}

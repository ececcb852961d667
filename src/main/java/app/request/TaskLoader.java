package app.request;

import kotlin.coroutines.Continuation;

/**
 * All three operations share one string key and take a Continuation.
 */
public interface TaskLoader {
    Object save(String key, Continuation continuation);
    Object load(String key, Continuation continuation);
    Object remove(String key, Continuation continuation);
}

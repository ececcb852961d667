package app.request;

import o51.e_2;

/**
 * All three operations share one string key and take an e_2 continuation.
 */
public interface TaskLoader {
    Object save(String key, e_2 continuation);
    Object load(String key, e_2 continuation);
    Object remove(String key, e_2 continuation);
}

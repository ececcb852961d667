/*
 * Exposes one suspending call that takes a Continuation and returns an untyped result.
 */
package app.account;

import kotlin.coroutines.Continuation;

public interface Suspender {
    Object suspend(Continuation continuation);
}

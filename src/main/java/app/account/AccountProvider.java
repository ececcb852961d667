/*
 * Gives an account and its session for an id, and fetches a token as a suspending call.
 */
package app.account;

import kotlin.coroutines.Continuation;

public interface AccountProvider {
    Account getAccount(String id);

    AccountSession getSession(String id);

    Object requestToken(String id, Continuation continuation);
}

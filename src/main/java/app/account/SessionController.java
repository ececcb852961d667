package app.account;

import kotlin.jvm.functions.Function1;

import app.account.model.AccountInfo;

/**
 * isBusy, isValid and isReady are separate checks with no shared argument.
 */
public interface SessionController {
    boolean isBusy();

    boolean isValid();

    void accountChanged(AccountInfo accountInfo);

    boolean isReady();

    void onComplete(Function1 callback);

    void onSent(Function1 callback);

    void reset();

    void onRead(AccountInfo accountInfo);

    void signOut();

    void onWrite(AccountInfo accountInfo);
}

package app.account;

import app.account.model.AccountInfo;

/**
 * isBusy, isValid and isReady are separate checks with no shared argument.
 */
public interface SessionController {
    boolean isBusy();

    boolean isValid();

    void accountChanged(AccountInfo accountInfo);

    boolean isReady();

    void onComplete(y51.l_2 callback);

    void onSent(y51.l_2 callback);

    void reset();

    void onRead(AccountInfo accountInfo);

    void signOut();

    void onWrite(AccountInfo accountInfo);
}

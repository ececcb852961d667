package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import identity.IdentityProvider;
import session.AccountEvent;
import session.SignInError;

/**
 * The sign-in services as the sign-in flow drives them: the screen that holds them implements
 * this and hands itself to the flow, which starts a service's sign-in for the provider a person
 * picked and hears back through the callbacks it registers (null stops them).
 * isBusy, isSignedIn and hasError are separate checks with no shared argument.
 */
public interface SessionController {
    boolean isBusy();

    boolean isSignedIn();

    void onSelect(IdentityProvider provider);

    boolean hasError();

    void onRefresh(Function1<? super AccountEvent, Unit> callback);

    void onNavigate(Function1<? super SignInError, Unit> callback);

    void onNavigateBack();

    void onSelectProvider(IdentityProvider provider);

    void signOut();

    void onIdentityProvider(IdentityProvider provider);

    void requestMicrosoftAccount();
}

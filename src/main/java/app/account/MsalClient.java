package app.account;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

import v81.h_2;

/**
 * The single-account MSAL application keeps at most one signed-in account.
 */
public interface MsalClient {
    ISingleAccountPublicClientApplication getApplication();

    h_2 getScope();
}

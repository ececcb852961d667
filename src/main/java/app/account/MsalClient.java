/*
 * Holds an MSAL single-account public client application together with a scope Flow.
 */
package app.account;

import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

import kotlinx.coroutines.flow.Flow;

public interface MsalClient {
    ISingleAccountPublicClientApplication getApplication();

    Flow getScope();
}

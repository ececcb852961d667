// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

/** A signed-in account. */
public interface IAccount {
    String getId();

    String getUsername();

    String getAuthority();

    /** The account's ID token; null when none was issued. */
    String getIdToken();
}

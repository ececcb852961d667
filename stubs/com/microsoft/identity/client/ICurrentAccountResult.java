// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

public interface ICurrentAccountResult {
    /** The signed-in account; null when none is. */
    IAccount getCurrentAccount();
}

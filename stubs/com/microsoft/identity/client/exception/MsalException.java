// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}

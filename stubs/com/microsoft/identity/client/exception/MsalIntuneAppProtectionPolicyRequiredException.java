// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client.exception;

/** The account must be under Intune app protection before a token is issued for it. */
public class MsalIntuneAppProtectionPolicyRequiredException extends MsalException {
    private final String accountUpn;
    private final String accountUserId;
    private final String tenantId;
    private final String authorityUrl;

    public MsalIntuneAppProtectionPolicyRequiredException(String message, String accountUpn, String accountUserId,
            String tenantId, String authorityUrl) {
        super(message);
        this.accountUpn = accountUpn;
        this.accountUserId = accountUserId;
        this.tenantId = tenantId;
        this.authorityUrl = authorityUrl;
    }

    public String getAccountUpn() {
        return accountUpn;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }
}

/*
 * Holds the signed-in account and its organization as plain values. Only the account id, the
 * organization id and the organization name can never be null. The account type, the customization
 * and each list column have Kotlin types, but the database keeps them as text, so OwnerAdapter
 * supplies the conversions both ways. The two admin-permission flags are nullable Booleans, unlike
 * the account's own flags, so they can be absent instead of false.
 */
package app.owner.db

import app.cash.sqldelight.ColumnAdapter

/**
 * The signed-in account with its organization, as one dbOwner row in the table's column order.
 */
public data class Owner(
  public val accountId: String,
  public val accountType: AccountType?,
  public val accountCanAccessSA: Boolean,
  public val accountEmail: String?,
  public val accountIsMobileNotificationEnabled: Boolean,
  public val accountIsSuperAdmin: Boolean,
  public val accountFirstName: String?,
  public val accountFullName: String?,
  public val accountLastName: String?,
  public val accountLang: String?,
  public val accountProfilePictureUrl: String?,
  public val accountHasAcceptedTerms: Boolean,
  public val accountSocialNetworkAccessList: List<String>?,
  public val organizationId: String,
  public val organizationDefaultInstanceId: String?,
  public val organizationCustomization: Customization?,
  public val organizationFeatures: List<String>?,
  public val organizationHasTermsAndConditions: Boolean,
  public val organizationMobileInstanceIds: List<String>?,
  public val organizationMobileSearchInstanceIds: List<String>?,
  public val organizationName: String,
  public val organizationSlug: String?,
  public val organizationSocialNetworkCapabilities: List<String>?,
  public val organizationSocialNetworkSettings: List<String>?,
  public val organizationWebsiteUrls: List<String>?,
  public val organizationAvailableLangs: List<String>?,
  public val organizationCellUrl: String?,
  public val organizationDefaultHosts: List<String>?,
  public val organizationHosts: List<String>?,
  public val adminPermissionsIsSiteAdmin: Boolean?,
  public val adminPermissionsIsCommunityAdmin: Boolean?,
) {
  // Holds twelve ColumnAdapters, each turning one column's value into a String and back: one for
  // the account type, one for the customization and one for each of the ten string-list columns.
  // The list adapters share a type but are separate parameters, so each list column can be given
  // its own encoding.
  public class OwnerAdapter(
    public val accountTypeAdapter: ColumnAdapter<AccountType, String>,
    public val socialNetworkAccessListAdapter: ColumnAdapter<List<String>, String>,
    public val customizationAdapter: ColumnAdapter<Customization, String>,
    public val featuresAdapter: ColumnAdapter<List<String>, String>,
    public val mobileInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
    public val mobileSearchInstanceIdsAdapter: ColumnAdapter<List<String>, String>,
    public val socialNetworkCapabilitiesAdapter: ColumnAdapter<List<String>, String>,
    public val socialNetworkSettingsAdapter: ColumnAdapter<List<String>, String>,
    public val websiteUrlsAdapter: ColumnAdapter<List<String>, String>,
    public val availableLangsAdapter: ColumnAdapter<List<String>, String>,
    public val defaultHostsAdapter: ColumnAdapter<List<String>, String>,
    public val hostsAdapter: ColumnAdapter<List<String>, String>,
  )
}

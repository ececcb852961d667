/*
 * Reads, replaces and clears the rows of the dbOwner table through a SqlDriver. The list,
 * customization and account-type columns are converted to and from stored strings with the
 * adapters held in dbOwnerAdapter. selectAll hands each row's 31 columns, by position, to a
 * caller's mapper, and its no-argument form builds Owner values directly. insert writes an Owner
 * with INSERT OR REPLACE. Both insert and deleteAll then notify listeners on the dbOwner table, so
 * Query objects from selectAll re-run and see the change. Since reads use SELECT * with fixed
 * indexes, cursor positions and bind positions must both follow the table's column order.
 */
package app.owner.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver is passed to TransacterImpl, which supplies the driver and notifyQueries used below.
 * dbOwnerAdapter supplies one adapter per non-primitive column type.
 */
public class OwnerQueries(
  driver: SqlDriver,
  private val dbOwnerAdapter: Owner.OwnerAdapter,
) : TransacterImpl(driver) {
  /**
   * Columns read with !! throw on NULL: account_id (0), organization_id (13), organization_name
   * (20) and the booleans at 2, 4, 5, 11 and 17. Nullable text passes through as null, and each
   * adapter's decode runs only on a present value. The two admin_permissions flags at 29 and 30
   * have no !! and may come back null.
   */
  public fun <T : Any> selectAll(mapper: (
    account_id: String,
    account_accountType: AccountType?,
    account_canAccessSA: Boolean,
    account_email: String?,
    account_isMobileNotificationEnabled: Boolean,
    account_isSuperAdmin: Boolean,
    account_firstName: String?,
    account_fullName: String?,
    account_lastName: String?,
    account_lang: String?,
    account_profilePictureUrl: String?,
    account_hasAcceptedTerms: Boolean,
    account_socialNetworkAccessList: List<String>?,
    organization_id: String,
    organization_defaultInstanceId: String?,
    organization_customization: Customization?,
    organization_features: List<String>?,
    organization_hasTermsAndConditions: Boolean,
    organization_mobileInstanceIds: List<String>?,
    organization_mobileSearchInstanceIds: List<String>?,
    organization_name: String,
    organization_slug: String?,
    organization_socialNetworkCapabilities: List<String>?,
    organization_socialNetworkSettings: List<String>?,
    organization_websiteUrls: List<String>?,
    organization_availableLangs: List<String>?,
    organization_cellUrl: String?,
    organization_defaultHosts: List<String>?,
    organization_hosts: List<String>?,
    admin_permissions_isSiteAdmin: Boolean?,
    admin_permissions_isCommunityAdmin: Boolean?,
  ) -> T): Query<T> = Query(583_635_908, arrayOf("dbOwner"), driver, "Owner.sq", "selectAll",
      """
  |SELECT *
  |FROM dbOwner
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { dbOwnerAdapter.accountTypeAdapter.decode(it) },
      cursor.getBoolean(2)!!,
      cursor.getString(3),
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getString(12)?.let { dbOwnerAdapter.socialNetworkAccessListAdapter.decode(it) },
      cursor.getString(13)!!,
      cursor.getString(14),
      cursor.getString(15)?.let { dbOwnerAdapter.customizationAdapter.decode(it) },
      cursor.getString(16)?.let { dbOwnerAdapter.featuresAdapter.decode(it) },
      cursor.getBoolean(17)!!,
      cursor.getString(18)?.let { dbOwnerAdapter.mobileInstanceIdsAdapter.decode(it) },
      cursor.getString(19)?.let { dbOwnerAdapter.mobileSearchInstanceIdsAdapter.decode(it) },
      cursor.getString(20)!!,
      cursor.getString(21),
      cursor.getString(22)?.let { dbOwnerAdapter.socialNetworkCapabilitiesAdapter.decode(it) },
      cursor.getString(23)?.let { dbOwnerAdapter.socialNetworkSettingsAdapter.decode(it) },
      cursor.getString(24)?.let { dbOwnerAdapter.websiteUrlsAdapter.decode(it) },
      cursor.getString(25)?.let { dbOwnerAdapter.availableLangsAdapter.decode(it) },
      cursor.getString(26),
      cursor.getString(27)?.let { dbOwnerAdapter.defaultHostsAdapter.decode(it) },
      cursor.getString(28)?.let { dbOwnerAdapter.hostsAdapter.decode(it) },
      cursor.getBoolean(29),
      cursor.getBoolean(30)
    )
  }

  /**
   * Passes Owner's constructor as the mapper, so Owner's parameters must match the 31 columns in
   * order and type.
   */
  public fun selectAll(): Query<Owner> = selectAll(::Owner)

  /**
   * Removes every row of dbOwner; the trailing 0 says the statement has no bind parameters.
   */
  public fun deleteAll() {
    driver.execute(1_940_902_069, """
    |DELETE
    |FROM dbOwner
    """.trimMargin(), 0)
    // Uses the same identifier as the execute call. Without this notification, live selectAll
    // queries would not learn that the rows are gone.
    notifyQueries(1_940_902_069) { emit ->
      emit("dbOwner")
    }
  }

  /**
   * With INSERT OR REPLACE, a new row that conflicts on a key or unique column replaces the
   * existing row instead of failing. Which columns count is set by the table definition.
   */
  public fun insert(dbOwner: Owner) {
    // The 31 passed here must equal both the number of ? placeholders and the bind calls, indexed
    // 0 to 30.
    driver.execute(1_742_975_511, """
    |INSERT OR REPLACE INTO dbOwner (account_id, account_accountType, account_canAccessSA, account_email, account_isMobileNotificationEnabled, account_isSuperAdmin, account_firstName, account_fullName, account_lastName, account_lang, account_profilePictureUrl, account_hasAcceptedTerms, account_socialNetworkAccessList, organization_id, organization_defaultInstanceId, organization_customization, organization_features, organization_hasTermsAndConditions, organization_mobileInstanceIds, organization_mobileSearchInstanceIds, organization_name, organization_slug, organization_socialNetworkCapabilities, organization_socialNetworkSettings, organization_websiteUrls, organization_availableLangs, organization_cellUrl, organization_defaultHosts, organization_hosts, admin_permissions_isSiteAdmin, admin_permissions_isCommunityAdmin)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 31) {
      bindString(0, dbOwner.accountId)
      // A null field binds SQL NULL. Otherwise the adapter encodes it to a string, which selectAll
      // later decodes at the same index; for example, accountType goes through accountTypeAdapter
      // at index 1.
      bindString(1, dbOwner.accountType?.let { dbOwnerAdapter.accountTypeAdapter.encode(it) })
      bindBoolean(2, dbOwner.accountCanAccessSA)
      bindString(3, dbOwner.accountEmail)
      bindBoolean(4, dbOwner.accountIsMobileNotificationEnabled)
      bindBoolean(5, dbOwner.accountIsSuperAdmin)
      bindString(6, dbOwner.accountFirstName)
      bindString(7, dbOwner.accountFullName)
      bindString(8, dbOwner.accountLastName)
      bindString(9, dbOwner.accountLang)
      bindString(10, dbOwner.accountProfilePictureUrl)
      bindBoolean(11, dbOwner.accountHasAcceptedTerms)
      bindString(12, dbOwner.accountSocialNetworkAccessList?.let { dbOwnerAdapter.socialNetworkAccessListAdapter.encode(it) })
      bindString(13, dbOwner.organizationId)
      bindString(14, dbOwner.organizationDefaultInstanceId)
      bindString(15, dbOwner.organizationCustomization?.let { dbOwnerAdapter.customizationAdapter.encode(it) })
      bindString(16, dbOwner.organizationFeatures?.let { dbOwnerAdapter.featuresAdapter.encode(it) })
      bindBoolean(17, dbOwner.organizationHasTermsAndConditions)
      bindString(18, dbOwner.organizationMobileInstanceIds?.let { dbOwnerAdapter.mobileInstanceIdsAdapter.encode(it) })
      bindString(19, dbOwner.organizationMobileSearchInstanceIds?.let { dbOwnerAdapter.mobileSearchInstanceIdsAdapter.encode(it) })
      bindString(20, dbOwner.organizationName)
      bindString(21, dbOwner.organizationSlug)
      bindString(22, dbOwner.organizationSocialNetworkCapabilities?.let { dbOwnerAdapter.socialNetworkCapabilitiesAdapter.encode(it) })
      bindString(23, dbOwner.organizationSocialNetworkSettings?.let { dbOwnerAdapter.socialNetworkSettingsAdapter.encode(it) })
      bindString(24, dbOwner.organizationWebsiteUrls?.let { dbOwnerAdapter.websiteUrlsAdapter.encode(it) })
      bindString(25, dbOwner.organizationAvailableLangs?.let { dbOwnerAdapter.availableLangsAdapter.encode(it) })
      bindString(26, dbOwner.organizationCellUrl)
      bindString(27, dbOwner.organizationDefaultHosts?.let { dbOwnerAdapter.defaultHostsAdapter.encode(it) })
      bindString(28, dbOwner.organizationHosts?.let { dbOwnerAdapter.hostsAdapter.encode(it) })
      // These nullable flags bind as they are, so a null Boolean is stored as NULL and read back
      // as null.
      bindBoolean(29, dbOwner.adminPermissionsIsSiteAdmin)
      bindBoolean(30, dbOwner.adminPermissionsIsCommunityAdmin)
    }
    // Notifies after the write so observers of dbOwner re-query and pick up the inserted or
    // replaced row.
    notifyQueries(1_742_975_511) { emit ->
      emit("dbOwner")
    }
  }
}

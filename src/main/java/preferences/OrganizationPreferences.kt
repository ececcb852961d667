package preferences

import android.content.Context

/**
 * The organisation a person last signed in to, the address they used and whether they accepted
 * the privacy policy, kept in the app's private preferences so that the sign-in screens can start
 * from them.
 */
class OrganizationPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("organization", Context.MODE_PRIVATE)

    var organizationId: String?
        get() = preferences.getString(ORGANIZATION_ID, null)
        set(value) = preferences.edit().putString(ORGANIZATION_ID, value).apply()

    var email: String?
        get() = preferences.getString(EMAIL, null)
        set(value) = preferences.edit().putString(EMAIL, value).apply()

    /** The privacy policy was accepted on this device. */
    var policiesAccepted: Boolean
        get() = preferences.getBoolean(POLICIES_ACCEPTED, false)
        set(value) = preferences.edit().putBoolean(POLICIES_ACCEPTED, value).apply()

    private companion object {
        const val ORGANIZATION_ID = "organization_id"
        const val EMAIL = "email"
        const val POLICIES_ACCEPTED = "policies_accepted"
    }
}

/*
 * Runs AuthenticatorActivity under Robolectric with SignInTestApplication against the backend that
 * StandInRule serves. It moves through the sign-in screens by clicking view ids and typing into
 * fields. Each test checks where the sign-in ends: HomeActivity started, the app component's
 * credential and owner data filled, or an error in auth_message. launchTo goes past the welcome
 * and policies screens first, and pickProvider waits for the provider buttons and clicks one by
 * its label. codeMadeByAda calls the backend directly over HTTP to get a valid one-time code.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.StandInRule
import com.calvinor.android.R
import com.microsoft.intune.mam.client.app.MAMComponents
import com.microsoft.intune.mam.policy.MAMEnrollmentManager
import core.ExternalLink
import homescreen.click
import homescreen.idle
import homescreen.waitFor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The application's base, which makes the app component; CalviNorApplication isn't in the build yet. */
class SignInTestApplication : ExternalLink()

/**
 * The sign-in against the backend stand-in, from the first screen to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApplication::class)
class AuthenticatorActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(context)
    /**
     * A getter and not a stored value, so it always reads the rule's current backend, including
     * its url.
     */
    private val standIn get() = stand.standIn

    @Test
    fun newUserSignsInByEmailAndReachesHome() {
        // Leaves the activity on the e-mail sign-in screen.
        val activity = launchTo(R.id.auth_use_email)

        // An empty address is refused on the spot.
        click(activity, R.id.auth_continue)
        assertEquals("Please enter your e-mail address.", text(activity, R.id.auth_message))

        type(activity, R.id.auth_email, "ada@northwind.example")
        click(activity, R.id.auth_continue)
        // After continue, the providers of the organisation found for this address are listed;
        // choosing E-mail leads to the password form.
        pickProvider(activity, "E-mail")

        // The address typed earlier is carried over into the sign-in form.
        assertEquals("ada@northwind.example", activity.findViewById<EditText>(R.id.auth_email).text.toString())
        type(activity, R.id.auth_password, "calvinor")
        click(activity, R.id.auth_sign_in)
        // Finishing is how a successful sign-in shows, since the activity then hands over to the
        // home screen.
        waitFor { activity.isFinishing }

        // The home screen is compared by class name through HOME, so the test needs no reference
        // to HomeActivity.
        assertEquals(HOME, shadowOf(activity).nextStartedActivity.component?.className)
        val component = (activity.application as ExternalLink).component
        assertEquals("org-northwind", component.credential.cell?.organizationId)
        assertEquals("ada@northwind.example", component.ownerLocalDataSource.state?.user?.email)

        // A second start goes straight to the home screen.
        val again = launch()
        waitFor { again.isFinishing }
        assertEquals(HOME, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun oneTimeCodeSignsInAndAWrongOneIsRefused() {
        val activity = launchTo(R.id.auth_use_code)

        // A code the backend does not accept.
        type(activity, R.id.auth_code, "000000")
        click(activity, R.id.auth_verify)
        waitFor { text(activity, R.id.auth_message).isNotEmpty() }
        assertEquals("This code is not valid. Please ask for a new one.", text(activity, R.id.auth_message))
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        // The refusal keeps the person on the code screen, the fragment tagged "frag:loginOtp".
        assertTrue(activity.supportFragmentManager.findFragmentByTag("frag:loginOtp")!!.isVisible)

        // A fresh code that Ada's session has just made, so the backend accepts it.
        type(activity, R.id.auth_code, codeMadeByAda())
        click(activity, R.id.auth_verify)
        waitFor { activity.isFinishing }
        assertEquals(HOME, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun loginLinkSignsIn() {
        // The code travels as the otp query parameter of the login link.
        val link = Uri.parse("https://northwind.calvinor.example/login?otp=${codeMadeByAda()}")
        val signedIn = launch(AuthenticatorActivity.createIntent(context, uri = link))
        waitFor { signedIn.isFinishing }
        assertEquals(HOME, shadowOf(signedIn).nextStartedActivity.component?.className)
    }

    @Test
    fun organizationLinkOffersItsProviders() {
        // With an organisationId the provider buttons appear without an address having been typed.
        val activity = launch(AuthenticatorActivity.createIntent(context, organizationId = "org-northwind"))
        // The wait needs both buttons to be present; the assertion after it then checks their
        // order.
        waitFor { activity.findViewById<ViewGroup>(R.id.auth_providers)?.childCount == 2 }
        assertEquals(
            listOf("E-mail", "Microsoft"),
            activity.findViewById<ViewGroup>(R.id.auth_providers).children().map { (it as Button).text.toString() },
        )
    }

    @Test
    fun seedUserSignsInWithMicrosoftAndReachesHome() {
        val activity = launchTo(R.id.auth_use_email)
        // This address belongs to a user the backend already knows, and this user signs in with
        // Microsoft.
        type(activity, R.id.auth_email, "grace@northwind.example")
        click(activity, R.id.auth_continue)
        pickProvider(activity, "Microsoft")
        waitFor { activity.isFinishing }

        assertEquals(HOME, shadowOf(activity).nextStartedActivity.component?.className)
        val component = (activity.application as ExternalLink).component
        assertEquals("org-northwind", component.credential.cell?.organizationId)
        assertEquals("grace@northwind.example", component.ownerLocalDataSource.state?.user?.email)
        // The account was enrolled with the device management on the way.
        assertEquals(
            MAMEnrollmentManager.Result.ENROLLMENT_SUCCEEDED,
            MAMComponents.get(MAMEnrollmentManager::class.java).getRegisteredAccountStatus("grace@northwind.example"),
        )
    }

    @Test
    fun unknownMicrosoftAccountIsRefused() {
        val activity = launchTo(R.id.auth_use_email)
        // An address at another domain: no organisation is found for it, and the wait ends when
        // the message appears.
        type(activity, R.id.auth_email, "mallory@elsewhere.example")
        click(activity, R.id.auth_continue)
        waitFor { text(activity, R.id.auth_message).isNotEmpty() }

        // The workplace's address finds the organisation; Microsoft signs in the address typed.
        activity.onBackPressedDispatcher.onBackPressed()
        click(activity, R.id.auth_use_workplace)
        type(activity, R.id.auth_workplace, "northwind")
        click(activity, R.id.auth_continue)
        pickProvider(activity, "Microsoft")
        waitFor { text(activity, R.id.auth_message).isNotEmpty() }

        assertEquals(
            "No account was found for this sign-in. Please ask your administrator for access.",
            text(activity, R.id.auth_message),
        )
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun backGoesToThePreviousScreenAndLeavesFromTheFirst() {
        val activity = launch()
        // The same two steps as launchTo, but launchTo would go on to click a way in, and this
        // test must not.
        click(activity, R.id.auth_get_started)
        click(activity, R.id.auth_accept_policies)
        waitFor { activity.findViewById<View>(R.id.auth_use_email) != null }

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The first back returns to the policies screen and not out of the activity.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("frag:policies")!!.isVisible)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
        // The test checks only the exact result code the activity sets when it is left from its
        // first screen.
        assertEquals(131203, shadowOf(activity).resultCode)
    }

    /** A code Ada makes on a device where she is signed in. */
    private fun codeMadeByAda(): String {
        // Logs in as Ada by e-mail, then uses the returned token to ask for a one-time code, as
        // her signed-in device would.
        val http = OkHttpClient()
        val login = http.newCall(
            Request.Builder().url("${standIn.url}/v1/login/email")
                .post("""{"email":"ada@northwind.example","password":"calvinor"}""".toRequestBody())
                .header("Content-Type", "application/json").build()
        ).execute().body!!.string()
        // The token is cut out of the JSON body with a regex; if it is missing, !! fails the test
        // here.
        val token = Regex("\"token\":\"([^\"]+)\"").find(login)!!.groupValues[1]
        // The POST has an empty body; the request is authorised only by the bearer token.
        val otp = http.newCall(
            Request.Builder().url("${standIn.url}/v2/organizations/org-northwind/users/u-ada/qr-code/otp")
                .post("".toRequestBody()).header("Authorization", "Bearer $token").build()
        ).execute().body!!.string()
        // Only a six-digit otp value matches; anything else leaves find null, and !! fails the
        // test.
        return Regex("\"otp\":\"(\\d{6})\"").find(otp)!!.groupValues[1]
    }

    private fun pickProvider(activity: AuthenticatorActivity, name: String) {
        // Waits until exactly two provider buttons are present; with any other count the wait runs
        // until it times out.
        waitFor { activity.findViewById<ViewGroup>(R.id.auth_providers)?.childCount == 2 }
        activity.findViewById<ViewGroup>(R.id.auth_providers).children()
            .single { (it as Button).text == name }.performClick()
        idle()
    }

    /**
     * The default intent is a plain createIntent(context). setup takes the activity through
     * create, start and resume, and idle then drains the main looper.
     */
    private fun launch(intent: Intent = AuthenticatorActivity.createIntent(context)): AuthenticatorActivity =
        Robolectric.buildActivity(AuthenticatorActivity::class.java, intent).setup().get().also { idle() }

    /** Launches the sign-in and goes past its first screen and the policies to the way in [way]. */
    private fun launchTo(way: Int): AuthenticatorActivity = launch().also { activity ->
        click(activity, R.id.auth_get_started)
        // Accepting the policies leads to the screen where the way in is chosen.
        click(activity, R.id.auth_accept_policies)
        click(activity, way)
    }

    private fun type(activity: AuthenticatorActivity, id: Int, value: String) {
        // setText fills the field directly without key events, which is enough for the screens
        // that read the field when a button is clicked.
        activity.findViewById<EditText>(id).setText(value)
    }

    /**
     * Returns an empty string when the view or its text is missing, so isNotEmpty waits also work
     * while the message view does not exist.
     */
    private fun text(activity: AuthenticatorActivity, id: Int): String =
        activity.findViewById<TextView>(id)?.text?.toString().orEmpty()

    /**
     * Direct children only, in layout order; for the provider list this is the order of the
     * buttons.
     */
    private fun ViewGroup.children(): List<View> = (0 until childCount).map(::getChildAt)
    private companion object {
        const val HOME = "com.calvinor.android.features.home.HomeActivity"
    }
}

/*
 * Exercises the invite-colleague view model against the HomeStandIn backend, signed in as u-ada.
 * It is built by its factory from the app component, with a fresh NavigationStore and the QR-code
 * mode. Creating an invitation is asynchronous, so the test observes uiState and polls until it
 * holds a link or an error. The link, its QR code and its expiry are then checked, and copying
 * must put the same link on the clipboard.
 */
package valreza

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.waitFor
import invitemode.InviteMode
import inviteprocessing.ValreZaCommand
import invitestate.InviteCoworkerStateMapper.InviteCoworkerState
import navigation.NavigationStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Inviting a colleague gives the app's link that signs in with a one-time code of Ada's, its QR code, and copies the link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ValreZaViewModelTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * A store of its own, so the After method can clear it and end the view model between tests.
     */
    private val viewModels = ViewModelStore()

    @After
    fun stop() {
        viewModels.clear()
    }

    @Test
    fun anInvitationGivesALinkThatSignsInWithACodeAndItsQrCode() {
        val factory = ValreZaViewModel.createFactory(app.component.valReZaViewModelFactory, NavigationStore(), InviteMode.QR_CODE)
        val viewModel = ViewModelProvider(viewModels, factory)[ValreZaViewModel::class.java]
        var state: InviteCoworkerState? = null
        // LiveData delivers only to active observers; observeForever makes this one active without
        // a lifecycle, and the cast fails if a different state type is emitted.
        viewModel.uiState.observeForever { state = it as InviteCoworkerState }

        viewModel.handleCommand(ValreZaCommand.CreateInvitation)
        // Also waiting for an error ends the wait early on failure, so the assert on error reports
        // it.
        waitFor { state?.link != null || state?.error != null }

        val invitation = state!!
        assertEquals(null, invitation.error)
        assertEquals("Ada Lovelace", invitation.inviterName)
        assertNotNull(invitation.qrCode)
        assertNotNull(invitation.validUntil)
        // The app's link carries the sign-in link in its link query parameter; that inner link
        // names the organisation in its path and carries the one-time code in otp.
        val signIn = Uri.parse(Uri.parse(invitation.link).getQueryParameter("link"))
        assertEquals(listOf("organizations", "org-northwind"), signIn.pathSegments)
        // The code must be one the backend issued. Its qr-code/otp endpoint stores six random
        // digits in otps with a five-minute expiry, and signing in with a code removes it.
        assertTrue(signIn.getQueryParameter("otp") in home.standIn.store.otps.keys)

        viewModel.handleCommand(ValreZaCommand.CopyLink)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(invitation.link, clipboard.primaryClip?.getItemAt(0)?.text)
    }
}

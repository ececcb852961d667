/*
 * Hosts the sign-in flow. It reads an optional organization id and login link from the launching
 * intent and dispatches AuthAction.Start to AuthViewModel. It then observes
 * stateMachineTransition, whose screens onScreenChanged turns into fragments in R.id.auth_content,
 * or into a finished result. The inner SignInCallbacks object wraps the Google, Microsoft and Okta
 * helpers and is handed to the view model through AuthAction.Subscribe. The view model registers
 * its listeners through onRefresh and onNavigate, and provider events flow back to it as
 * AccountEvent or SignInError values. Later intents, including a resolved Firebase dynamic link,
 * are dispatched as AuthAction.HandleIntent.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.viewModelScope
import auth.AuthViewModel
import auth.SignInCallback
import auth.SignOutCallback
import authstate.AuthAction
import authstate.ProviderUriMapper
import com.google.android.gms.common.api.Status
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment
import com.calvinor.android.features.authentication.ui.policies.PoliciesFragment
import errors.ErrorMessage
import errortext.resolve
import identity.IdentityProvider
import identity.LoginLink
import identity.ProviderType
import javax.inject.Inject
import linking.LinkMatcher
import linking.LoginLinkParser
import linking.OrganizationIdParser
import linking.runSafely
import linking.setProgressVisible
import preferences.OrganizationPreferences
import resources.R
import session.AccountEvent
import session.MediaDataSource
import app.account.SessionController
import session.SignInError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Login base activity
 *
 * logic flow
 *
 * 1.  flow starts with AuthAction.Start(organizationId, loginLink) dispatched to the AuthViewModel,
 *     organizationId and loginLink are read from the incoming intent
 *
 *
 * 2. any page change is rendered by invoking onScreenChanged callback
 *
 * */
class AuthenticatorActivity : Hilt_AuthenticatorActivity() {

    /**
     * The last screen rendered. It is null until the first emission, so the first screen always
     * passes the inequality check in onScreenChanged.
     */
    private var currentScreen: ProviderUriMapper? = null

    /**
     * Kept so onMAMDestroy can cancel the dynamic-link lookup started in onMAMCreate, whose scope
     * is not tied to the activity lifecycle.
     */
    private var dynamicLinkJob: Job? = null

    /**
     * Passed to signInCallbacks.initialize in onMAMCreate and used there for all Microsoft calls.
     */
    @Inject
    lateinit var microsoftClientUseCase: MicrosoftClientUseCase

    /**
     * Only used to build the MediaDataSource given to signInCallbacks.
     */
    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    /**
     * Obtained through the viewModels() delegate, so the same AuthViewModel instance survives
     * configuration changes.
     */
    private val viewModel: AuthViewModel by viewModels()

    // A common SessionController for the Google, Microsoft and Okta sign-in helpers
    private val signInCallbacks = SignInCallbacks()

    // invoked during onMAMCreate(intent), onMAMNewIntent(intent)
    private fun parseOrganizationId(intent: Intent): String? {
        // Returns null unless LinkMatcher accepts the intent as an organization link; callers then
        // fall back to the "arg:organizationId" extra.
        if (LinkMatcher.isOrganizationLink(contentResolver, intent)) {
            val arg = intent.data

            if (arg != null) {
                // The parse result is cast to String?, so a non-null result of another type throws
                // ClassCastException.
                return OrganizationIdParser().parse(arg, null) as String?
            }
        }
        return null
    }

    // invoked during onMAMCreate(intent), onMAMNewIntent(intent)
    private fun parseLoginLink(intent: Intent): LoginLink? {
        if (LinkMatcher.isLoginLink(contentResolver, intent)) {
            val arg = intent.data

            if (arg != null) {
                // The URI was captured in arg before this. Clearing data and calling setIntent
                // means later reads of getIntent() no longer carry the link, so the same login
                // link is not parsed again.
                intent.data = null
                setIntent(intent)

                return LoginLinkParser().parse(arg, null) as LoginLink?
            }
        }
        return null
    }



    // LiveData observer of the screens emitted by the viewModel
    private fun onScreenChanged(screen: ProviderUriMapper) {
        // Re-emission of an equal screen does nothing. A changed screen always updates
        // currentScreen, even when no branch below matches.
        if (screen != this.currentScreen) {
            when {
                // Each branch also requires the previous screen to be of a different subtype. For
                // example, SignIn(a) followed by an unequal SignIn(b) shows no new fragment and
                // only records the new screen.
                screen is ProviderUriMapper.Onboarding && currentScreen !is ProviderUriMapper.Onboarding ->
                    showFragmentOnce("frag:onboarding", ::createLaunchFragment)

                screen is ProviderUriMapper.Policies && currentScreen !is ProviderUriMapper.Policies ->
                    showFragmentOnce("frag:policies", ::createPoliciesFragment)

                screen is ProviderUriMapper.SignIn && currentScreen !is ProviderUriMapper.SignIn ->
                    showFragmentOnce("frag:signIn", ::createSignInFragment)

                screen is ProviderUriMapper.LoginSsoWorkplace && currentScreen !is ProviderUriMapper.LoginSsoWorkplace ->
                    showFragmentOnce("frag:loginSsoWorkplace", ::createLoginSsoWorkplaceFragment)

                screen is ProviderUriMapper.LoginSsoMail && currentScreen !is ProviderUriMapper.LoginSsoMail ->
                    showFragmentOnce("frag:loginSsoMail", ::createLoginSsoMailFragment)

                screen is ProviderUriMapper.LoginSsoPickProvider && currentScreen !is ProviderUriMapper.LoginSsoPickProvider ->
                    showFragmentOnce("frag:loginSsoPickProvider", ::createLoginSsoPickProviderFragment)

                screen is ProviderUriMapper.SamlSignIn && currentScreen !is ProviderUriMapper.SamlSignIn ->
                    showFragmentOnce("frag:samlSignIn", ::createSamlSignInFragment)

                screen is ProviderUriMapper.LoginPickOrganization && currentScreen !is ProviderUriMapper.LoginPickOrganization ->
                    showFragmentOnce("frag:loginPickOrganization", ::createLoginPickOrganizationFragment)

                screen is ProviderUriMapper.LoginEmail && currentScreen !is ProviderUriMapper.LoginEmail ->
                    showFragmentOnce("frag:loginEmail", ::createLoginMailFragment)

                screen is ProviderUriMapper.TermsAndConditions && currentScreen !is ProviderUriMapper.TermsAndConditions ->
                    showFragmentOnce("frag:termsAndConditions", ::createTermsFragment)

                screen is ProviderUriMapper.LoginOtp && currentScreen !is ProviderUriMapper.LoginOtp ->
                    showFragmentOnce("frag:loginOtp", ::createMagicLinkFragment)

                // setResult and finish
                screen is ProviderUriMapper.Finished.Done -> {
                    // "arg:requestResult" is set by createIntent and defaults to false when the
                    // extra is absent.
                    val intentArgs = this.intent
                    val boolean = intentArgs.getBooleanExtra("arg:requestResult", false)

                    // RESULT_OK is set in both cases. HomeActivity is started only when the caller
                    // did not ask for a result.
                    setResult(Activity.RESULT_OK)

                    if (!boolean) startActivity(HomeActivity.createIntent(this))

                    finish()
                }
                // setResult and finish
                screen is ProviderUriMapper.Finished.Cancelled -> {
                    // Cancellation reports result code 131203 rather than RESULT_CANCELED, so
                    // callers must compare against this value.
                    setResult(131203)
                    finish()
                }
            }

            // Recorded after rendering, because every branch above compares the new screen with
            // the previous one.
            this.currentScreen = screen
        }
    }

    // callbacks of the Google, Microsoft and Okta sign-in helpers
    inner class SignInCallbacks : SessionController, GoogleSignInHelper.GoogleSignInCallback
        , SignInCallback, SignOutCallback, MediaDataSource.Callback {

        // Set by onRefresh. While it is null, every state event below is silently dropped.
        private var stateCallback: ((AccountEvent) -> Unit)? = null
        // Set by onNavigate. While it is null, Microsoft error events are dropped.
        private var errorCallback: ((SignInError) -> Unit)? = null
        // The lateinit helpers throw UninitializedPropertyAccessException if any callback that
        // uses them runs before initialize.
        private lateinit var googleSignInHelper:   GoogleSignInHelper
        private lateinit var oktaSignInHelper:     MediaDataSource
        // Shadows the activity's injected field of the same name; the inner code only uses the
        // instance passed to initialize.
        private lateinit var microsoftClientUseCase: MicrosoftClientUseCase

        // The provider last picked through onSelectProvider, onIdentityProvider or onSelect. It is
        // used to tag tokens returned later.
        private var identityProvider: IdentityProvider? = null


        // Google and Okta keep this object as their callback. The Microsoft use case is instead
        // handed this on each loadAccount, signIn and signOut call.
        fun initialize(googleSignInHelper: GoogleSignInHelper,
                       microsoftClientUseCase: MicrosoftClientUseCase,
                       oktaSignInHelper: MediaDataSource
        ) {
            // google
            this.googleSignInHelper = googleSignInHelper
            googleSignInHelper.setCallback(this)

            // okta
            this.oktaSignInHelper = oktaSignInHelper
            oktaSignInHelper.setCallback(this)

            // microsoft
            this.microsoftClientUseCase = microsoftClientUseCase
        }

        // Both status queries delegate to the Microsoft use case only.
        override fun isSignedIn(): Boolean = microsoftClientUseCase.isSignedIn()

        override fun isBusy(): Boolean = microsoftClientUseCase.isBusy()



        public fun getStateCallback() = stateCallback

        public fun getErrorCallback() = errorCallback


        // Microsoft
        override fun onMicrosoftError() {
            // A Microsoft error is reported on the error channel as Cancelled, not Failure.
            errorCallback?.invoke(SignInError.Cancelled(ProviderType.MICROSOFT))
        }

        // Microsoft
        override fun onCancelled() {
            stateCallback?.invoke(AccountEvent.Cancelled(ProviderType.MICROSOFT))
        }

        // Microsoft
        override fun onErrorMessage(errorMessage: ErrorMessage) {
            // The ErrorMessage is resolved to text with the activity as context before it reaches
            // the view model.
            errorCallback?.invoke(SignInError.Failure(ProviderType.MICROSOFT, errorMessage.resolve(this@AuthenticatorActivity)))
        }

        // Microsoft
        override fun requestMicrosoftAccount() {
            microsoftClientUseCase.loadAccount(this)
        }

        // Google
        override fun onSelectProvider(provider: IdentityProvider?) {
            this.identityProvider = provider
            // A null provider is stored and a null clientId is passed to the Google helper.
            googleSignInHelper.signIn(this@AuthenticatorActivity, provider?.clientId)
        }

        // Okta
        override fun onIdentityProvider(identityProvider: IdentityProvider) {
            this.identityProvider = identityProvider
            val config = identityProvider.oktaConfiguration

            // A missing Okta configuration is reported as a state message through onOktaMessage,
            // not on the error channel.
            if (config == null) {
                onOktaMessage("Okta configuration is missing")
            } else {
                // start okta signIn flow
                viewModel.viewModelScope.launch {
                    // The suspending Okta sign-in runs in viewModelScope, so it is bound to the
                    // view model's lifetime rather than the activity's.
                    oktaSignInHelper.signIn(config)
                }
            }
        }

        // Google
        override fun onGoogleToken(token: String?, email: String?) {
            // With no state callback, the token is dropped before requireNotNull runs. With a
            // callback, a null token throws IllegalArgumentException.
            stateCallback?.let { callback ->
                val value = requireNotNull(token)
                val emptyValue = IdentityProvider("",null, ProviderType.GOOGLE,null,"",null)
                // The stored provider is used only if it is a Google one. Otherwise a placeholder
                // GOOGLE provider tags the token, for example after a Microsoft provider was
                // picked last.
                val identityProvider = identityProvider.takeIf {
                    it?.type == ProviderType.GOOGLE
                } ?: emptyValue
                callback.invoke(AccountEvent.Token( identityProvider, value))
            }
        }

        // Google
        override fun onError(message: String, status: Status, exception: Throwable?) {
            stateCallback?.invoke(AccountEvent.Error( ProviderType.GOOGLE, message ,status, exception))
        }

        override fun onStartActivity(signInIntent: Intent, requestCode: Int) {
            // The Google result comes back through onMAMActivityResult, then onActivityResult
            // below.
            this@AuthenticatorActivity.startActivityForResult(signInIntent, requestCode)
        }

        // invoked from onMAMActivityResult, handled by the Google sign-in helper
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Only request codes the Google helper claims are forwarded; any other result is
            // ignored here.
            if (googleSignInHelper.handlesRequestCode(requestCode)) googleSignInHelper.onActivityResult(requestCode, resultCode, data)
        }

        // signOut
        override fun signOut() {
            // All three providers are signed out. Okta's call is suspending, so it is launched in
            // viewModelScope and finishes after this method returns.
            googleSignInHelper.signOut(this@AuthenticatorActivity)
            microsoftClientUseCase.signOut(this)
            viewModel.viewModelScope.launch {
                oktaSignInHelper.signOut()
            }
        }

        override fun onNavigate(callback: ((SignInError) -> Unit)?) {
            // Replaces any earlier error listener; passing null stops error delivery.
            errorCallback = callback
        }

        override fun onNavigateBack() {
            /*no-op*/
        }

        override fun onRefresh(callback: ((AccountEvent) -> Unit)?) {
            // Replaces any earlier state listener; passing null stops all state events.
            stateCallback = callback
        }


        // Microsoft
        override fun onSelect(provider: IdentityProvider?) {
            this.identityProvider = provider
            // The view model's current email is passed along to the Microsoft sign-in.
            microsoftClientUseCase.signIn(this@AuthenticatorActivity,this, viewModel.email)
        }

        override fun onTap(token: String?) {
            stateCallback?.let { callback ->
                val value = requireNotNull(token)
                val emptyValue = IdentityProvider("",null, ProviderType.MICROSOFT,null,"",null)
                // Unlike the Google and id-token paths, the stored provider is used whatever its
                // type, and the placeholder is used only when none is stored.
                val identityProvider = identityProvider ?: emptyValue
                callback.invoke(AccountEvent.Token( identityProvider, value))
            }
        }

        override fun hasError(): Boolean = googleSignInHelper.hasError()

        override fun onMessageStrings() {
            stateCallback?.let {
                // The message is a fixed localized string, independent of the actual Google
                // failure.
                it.invoke(AccountEvent.Message( ProviderType.GOOGLE , this@AuthenticatorActivity.getString(R.string.google_sign_in_error)))
            }
        }



        override fun signInWithIdToken(idToken: String, emailAddress: String?) {
            val emptyValue    = IdentityProvider("",null, ProviderType.MICROSOFT,null,"",null)
            // Uses the stored provider only when it is of type MICROSOFT; otherwise a placeholder
            // MICROSOFT provider tags the token.
            val identityProvider = identityProvider.takeIf { it?.type == ProviderType.MICROSOFT } ?: emptyValue

            stateCallback?.invoke(AccountEvent.Token(identityProvider, idToken))
        }

        override fun onAccountChanged(errorMessage: ErrorMessage) {
            stateCallback?.invoke(AccountEvent.Message(ProviderType.MICROSOFT, errorMessage.resolve(this@AuthenticatorActivity)))
        }

        // Okta
        override fun onOktaMessage(message: String) {
            // Okta messages share the state channel and are tagged OKTA_SDK.
            stateCallback?.invoke(AccountEvent.Message(ProviderType.OKTA_SDK, message))
        }


        override fun onMessage(message: String?) { /**no-op*/ }



    }

    override fun canNavigateBack(): Boolean = false
    override fun shouldShowToolbar(): Boolean = false
    override fun shouldShowHomeButton(): Boolean = false
    /**
     * Back presses never reach default handling; the view model decides the next screen, and
     * returning true marks the press as consumed.
     */
    override fun onBackPressedHandled(): Boolean {
        viewModel.dispatch(AuthAction.BackPressed)
        return true
    }

    // fragment factories used by showFragmentOnce
    private fun createSignInFragment(): Fragment = SignInFragment.newInstance()
    private fun createPoliciesFragment(): Fragment = PoliciesFragment.newInstance()
    private fun createLaunchFragment(): Fragment = LaunchFragment.newInstance()
    private fun createLoginSsoMailFragment(): Fragment = LoginSsoMailFragment.newInstance()
    private fun createLoginSsoWorkplaceFragment(): Fragment = LoginSsoWorkplaceFragment.newInstance()
    private fun createLoginSsoPickProviderFragment(): Fragment = LoginSsoPickProviderFragment.newInstance()
    private fun createSamlSignInFragment(): Fragment = SamlSignInFragment.newInstance()
    private fun createLoginMailFragment(): Fragment = LoginMailFragment.newInstance()
    private fun createTermsFragment(): Fragment = TermsFragment.newInstance()
    private fun createMagicLinkFragment(): Fragment = MagicLinkFragment.newInstance()
    private fun createLoginPickOrganizationFragment(): Fragment = LoginPickOrganizationFragment.newInstance()

    private fun hideProgress(activity: AuthenticatorActivity) {
        activity.setProgressVisible(false)
    }

    /**
     * An existing tag is brought back with popBackStack(tag, 0), which pops only entries above it.
     * For example, with onboarding, signIn and loginEmail stacked, a new SignIn screen pops
     * loginEmail. The factory is called only when a new fragment is needed.
     */
    private fun showFragmentOnce(tag: String, fragment: () -> Fragment) {
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStack(tag, 0)
        } else { // fragment has not yet added
            // The first fragment is added to the empty container; later ones replace the visible
            // fragment. Each transaction is put on the back stack under its tag, so the pop above
            // can find it.
            if (supportFragmentManager.backStackEntryCount == 0) {
                supportFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.auth_content, fragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            } else {
                supportFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.auth_content, fragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            }
        }
    }


    // forwards activity results to the sign-in callbacks
    override fun onMAMActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onMAMActivityResult(requestCode, resultCode, data)
        // Forwarded after the base class has seen the result.
        signInCallbacks.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // The layout must be set before any fragment transaction targets R.id.auth_content.
        setContentView(R.layout.activity_authenticator)

        // draw behind a transparent status bar
        val window = window

        // Lays content out behind the status bar with dark status-bar icons; together with the
        // transparent colour below, the layout draws edge to edge at the top.
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.decorView.systemUiVisibility = flags

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        // read optional organizationId from the intent
        val orgId = parseOrganizationId(intent) ?: intent.getStringExtra("arg:organizationId")

        // read optional launch loginLink
        val loginLink = parseLoginLink(intent)

        // The organization id is parsed before parseLoginLink, which clears intent.data. Start is
        // dispatched before observing, and LiveData still delivers its latest value once this
        // observer is active.
        viewModel.dispatch(AuthAction.Start(orgId, loginLink))

        // The activity is the lifecycle owner, so screen updates stop when it is destroyed.
        viewModel.stateMachineTransition.observe(this, ::onScreenChanged)

        // initialize the sign-in callbacks
        signInCallbacks.initialize(
            GoogleSignInHelper(this),
            microsoftClientUseCase,
            MediaDataSource(this, organizationPreferences))

        // hand the sign-in callbacks to the viewModel
        viewModel.dispatch(AuthAction.Subscribe(signInCallbacks))


        // forward a Firebase dynamic link as a new intent
        dynamicLinkJob = CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, error ->
                Timber.e(error)
            }) {
            // await suspends on the Play Services Task. A missing dynamic link or a missing link
            // inside it gives null, and nothing further happens.
            val uri = Firebase.dynamicLinks.getDynamicLink(intent).await()?.link
            if (uri != null) {
                val intent = Intent().apply { data = uri }
                // The link is wrapped in a bare Intent whose only content is the URI, then handled
                // through onNewIntent like an externally delivered intent.
                onNewIntent(intent)
            }
        }
    }

    override fun onMAMDestroy() {
        // Cancelled before super, so a pending lookup cannot call onNewIntent on a destroyed
        // activity.
        dynamicLinkJob?.cancel()
        super.onMAMDestroy()
        // Dispatched on every destroy, including destruction caused by a configuration change.
        viewModel.dispatch(AuthAction.New)
    }



    override fun onMAMNewIntent(intent: Intent) {
        super.onMAMNewIntent(intent)
        // parseLoginLink runs first here and clears intent.data when it matches a login link.
        val loginLink = parseLoginLink(intent)
        val organizationId = parseOrganizationId(intent) ?: intent.getStringExtra("arg:organizationId")
        // Intents with neither value are ignored. Otherwise both values, possibly one of them
        // null, go to the view model with the new-intent title and message strings.
        if (organizationId != null || loginLink != null) {
            viewModel.dispatch(
                AuthAction.HandleIntent(
                    false,
                    false,
                    resources.getString(R.string.new_intent_title),
                    resources.getString(R.string.new_intent_message),
                    organizationId,
                    loginLink
                )
            )
        }
    }

    override fun onMAMResume() {
        // Any progress indicator left visible is hidden on every resume; runSafely wraps the call.
        runSafely { hideProgress(this) }
        super.onMAMResume()
    }

    companion object LAUNCHER {
        /**
         * The extras written here are the ones read in onMAMCreate and onScreenChanged. A null
         * organizationId reads back as null, and uri becomes the intent data that the link parsers
         * inspect.
         */
        fun createIntent(context: Context, organizationId: String? = null, requestResult: Boolean = false, uri: Uri? = null): Intent {
            return Intent(context, AuthenticatorActivity::class.java)
                .apply {
                    putExtra("arg:requestResult", requestResult)
                    putExtra("arg:organizationId", organizationId)
                    data = uri
                }
        }
    }
}

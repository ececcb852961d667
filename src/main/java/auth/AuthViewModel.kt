/*
 * Every screen input arrives through dispatch, which routes it to a lookup, a provider choice or a
 * sign-in attempt. All backend calls go through call(), which runs one at a time under the busy
 * flag and reports failures through message. Screen changes go through show(), which keeps the
 * back stack free of duplicates, while the Finished states are set directly on the screen value.
 * Providers that sign in outside the app are handed to the subscribed SessionController, and their
 * tokens return through onAccountEvent into the same complete() path as e-mail, SAML and
 * one-time-code sign-ins.
 */
package auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.SessionHandler
import app.account.ScreenModel
import app.account.model.OwnerConfig
import app.auth.CellInfoMapper
import app.core.DispatcherProvider
import app.network.ApiClient
import app.network.ApiResponse
import app.network.ClientProvider
import authstate.AuthAction
import authstate.ProviderUriMapper
import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.ApiIdentityProviderType
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.request.ApiUserProfileRequest
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.VerifyOtpRequest
import identity.IdentityProvider
import identity.LoginLink
import identity.ProviderType
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback.PlaybackEvent
import preferences.OrganizationPreferences
import resources.R
import session.AccountEvent
import app.account.SessionController
import session.SignInError
import timber.log.Timber
import java.io.IOException

/**
 * The sign-in flow: which screen shows, and the calls to the backend's sign-in behind them. A
 * person finds their organisation (by e-mail address, by workplace address or from a link), picks
 * how to sign in to it and signs in; the backend's token is stored as the credential, the
 * person's profile as the owner, and the flow ends with [ProviderUriMapper.Finished.Done]. A
 * signed-in owner ends it at once.
 *
 * Screens are kept on a back stack, so Back shows the previous one; Back on the first screen
 * leaves the sign-in.
 */
class AuthViewModel(
    private val context: Context,
    private val clientProvider: ClientProvider,
    private val apiClient: ApiClient,
    private val credential: ScreenModel,
    private val sessionHandler: SessionHandler,
    private val organizationPreferences: OrganizationPreferences,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /** An organisation an e-mail address belongs to. */
    data class Organization(val id: String, val name: String)

    /**
     * The current screen. A non-null value tells start() that the view model outlived its screen,
     * so a recreated screen keeps its place.
     */
    private val screen = MutableLiveData<ProviderUriMapper>()
    val stateMachineTransition: LiveData<ProviderUriMapper> = screen

    /**
     * Set to null whenever a screen is shown, a call starts or Back is pressed, so a message never
     * outlives the step it belongs to.
     */
    private val messages = MutableLiveData<String?>()

    /** What the current screen tells the person: a mistake to mend or a failed sign-in. */
    val message: LiveData<String?> = messages

    /**
     * True while call() runs; call() and back() ignore requests until it is false again.
     */
    private val busy = MutableLiveData(false)
    val loading: LiveData<Boolean> = busy

    /** The address the person gave, to fill in the e-mail sign-in. */
    var email: String? = organizationPreferences.email
        private set

    var organizations: List<Organization> = emptyList()
        private set

    var providers: List<IdentityProvider> = emptyList()
        private set

    /** The SAML provider whose page is shown. */
    var samlProvider: IdentityProvider? = null
        private set

    /**
     * Providers from the last e-mail lookup, possibly spanning several organisations;
     * PickOrganization keeps only the picked one's.
     */
    private var organizationProviders: List<ApiIdentityProvider> = emptyList()
    /**
     * The organisation the person is signing in to; complete() picks its token from the several
     * the backend may return.
     */
    private var organizationId: String? = null
    /**
     * An owner signed in but waiting on the terms screen; AcceptTerms finishes with it and
     * DeclineTerms drops it.
     */
    private var pendingOwner: OwnerConfig? = null
    /**
     * Set by Subscribe and cleared by New; Microsoft, Google and Okta providers are started
     * through it and do nothing while it is null.
     */
    private var sessionController: SessionController? = null
    /**
     * Screens the person went through, the last entry being the one shown; Finished states never
     * enter it.
     */
    private val backStack = ArrayDeque<ProviderUriMapper>()

    fun dispatch(action: AuthAction) {
        when (action) {
            is AuthAction.Start -> start(action.organizationId, action.loginLink)
            is AuthAction.Subscribe -> subscribe(action.sessionController)
            AuthAction.New -> unsubscribe()
            AuthAction.BackPressed -> back()
            is AuthAction.HandleIntent -> {
                messages.value = action.message
                when {
                    action.loginLink != null -> signInWithLink(action.loginLink)
                    action.organizationId != null -> findByOrganization(action.organizationId)
                }
            }
            // The policies screen appears only until AcceptPolicies has stored the acceptance.
            AuthAction.GetStarted ->
                show(if (organizationPreferences.policiesAccepted) ProviderUriMapper.SignIn else ProviderUriMapper.Policies)
            AuthAction.AcceptPolicies -> {
                organizationPreferences.policiesAccepted = true
                show(ProviderUriMapper.SignIn)
            }
            AuthAction.UseEmail -> show(ProviderUriMapper.LoginSsoMail)
            AuthAction.UseWorkplace -> show(ProviderUriMapper.LoginSsoWorkplace)
            AuthAction.UseOneTimeCode -> show(ProviderUriMapper.LoginOtp)
            is AuthAction.FindByEmail -> findByEmail(action.email.trim())
            is AuthAction.FindByWorkplace -> findByWorkplace(action.workplace.trim())
            is AuthAction.PickOrganization -> {
                organizationId = action.organizationId
                // Only the picked organisation's providers go on, out of those the e-mail lookup
                // returned.
                showProviders(organizationProviders.filter { it.organizationId == action.organizationId })
            }
            is AuthAction.PickProvider -> pick(action.provider)
            is AuthAction.LoginWithEmail -> loginWithEmail(action.email.trim(), action.password)
            is AuthAction.SamlCode -> call({ it.login(LoginRequest(action.code, ApiIdentityProviderType.SAML, action.state, samlProvider?.id)) }) {
                complete(it.tokens)
            }
            is AuthAction.VerifyCode -> verify(action.code.trim())
            // Nothing happens without a pending owner; otherwise the owner is finished with the
            // terms marked accepted.
            AuthAction.AcceptTerms -> pendingOwner?.let { owner ->
                finish(owner.copy(user = owner.user.copy(hasAcceptedTerms = true)))
            }
            // Undoes the sign-in: the stored credential is reset and the flow restarts on SignIn
            // with an emptied back stack, so Back from there leaves the sign-in.
            AuthAction.DeclineTerms -> {
                pendingOwner = null
                credential.reset()
                backStack.clear()
                show(ProviderUriMapper.SignIn)
            }
        }
    }

    /**
     * The order of checks matters: a login link is used even on a recreated or signed-in screen,
     * and an organisation id is looked up only when nothing before it applies.
     */
    private fun start(organizationId: String?, loginLink: LoginLink?) {
        when {
            loginLink != null -> signInWithLink(loginLink)
            // A recreated screen starts again on the screen it showed.
            screen.value != null -> Unit
            // When the session handler's state is Loaded and a credential is stored, the flow ends
            // without showing any screen.
            sessionHandler.state is PlaybackEvent.Loaded && credential.cell != null ->
                screen.value = ProviderUriMapper.Finished.Done
            organizationId != null -> {
                show(ProviderUriMapper.SignIn)
                findByOrganization(organizationId)
            }
            else -> show(ProviderUriMapper.Onboarding)
        }
    }

    /**
     * Tokens and failures from providers signed in outside the app come back through these two
     * callbacks.
     */
    private fun subscribe(controller: SessionController) {
        sessionController = controller
        controller.onRefresh(::onAccountEvent)
        controller.onNavigate(::onSignInError)
    }

    private fun unsubscribe() {
        sessionController?.onRefresh(null)
        sessionController?.onNavigate(null)
        sessionController = null
    }

    /**
     * Example: with [Onboarding, SignIn] on the stack, Back shows Onboarding; pressed again, the
     * stack is empty and the flow ends as Cancelled.
     */
    private fun back() {
        if (busy.value == true) return
        backStack.removeLastOrNull()
        messages.value = null
        screen.value = backStack.lastOrNull() ?: ProviderUriMapper.Finished.Cancelled
    }

    /**
     * A screen already on the stack is returned to by dropping everything above it, so the stack
     * holds each screen once. Example: [Onboarding, SignIn, LoginSsoMail, LoginEmail] with
     * show(SignIn) leaves [Onboarding, SignIn].
     */
    private fun show(next: ProviderUriMapper) {
        if (next in backStack) {
            while (backStack.last() != next) backStack.removeLast()
        } else {
            backStack.addLast(next)
        }
        messages.value = null
        screen.value = next
    }

    private fun findByEmail(address: String) {
        if (address.isEmpty()) return showMessage(R.string.auth_error_empty_email)
        email = address
        call({ it.sendOrganization(OrganizationSendRequest(address)) }) { response ->
            organizationProviders = response.providers
            // Providers are grouped by organisation: for providers of organisations A, A and B,
            // ids is [A, B] and the person picks between the two.
            val ids = response.providers.map { it.organizationId }.distinct()
            when {
                ids.isEmpty() -> showMessage(R.string.auth_error_no_organization)
                ids.size == 1 -> {
                    organizationId = ids.single()
                    showProviders(response.providers)
                }
                else -> {
                    // Names are fetched one after another while busy is still true; a missing name
                    // shows the id instead, and an IOException here falls to call()'s network
                    // message.
                    organizations = ids.map { id ->
                        Organization(id, withContext(dispatcherProvider.io) {
                            clientProvider.client.getOrganization(OrganizationRequest(id)).value?.name
                        } ?: id)
                    }
                    show(ProviderUriMapper.LoginPickOrganization)
                }
            }
        }
    }

    private fun findByWorkplace(workplace: String) {
        if (workplace.isEmpty()) return showMessage(R.string.auth_error_empty_workplace)
        call({ it.getIdentityProvidersBySlug(IdentityProviderListFromSlugRequest(workplace)) }) { response ->
            organizationId = response.providers.firstOrNull()?.organizationId
            showProviders(response.providers)
        }
    }

    private fun findByOrganization(id: String) {
        organizationId = id
        call({ it.getIdentityProvidersByOrganization(IdentityProviderListFromOrganizationRequest(id)) }) { response ->
            showProviders(response.providers)
        }
    }

    /** One e-mail provider goes straight to the password; several are offered to pick from. */
    private fun showProviders(list: List<ApiIdentityProvider>) {
        providers = list.map { it.toIdentityProvider() }
        when {
            providers.isEmpty() -> showMessage(R.string.auth_error_no_provider)
            // A single provider is used at once, so no picker screen enters the back stack.
            providers.size == 1 -> pick(providers.single())
            else -> show(ProviderUriMapper.LoginSsoPickProvider)
        }
    }

    private fun pick(provider: IdentityProvider) {
        when (provider.type) {
            ProviderType.EMAIL -> show(ProviderUriMapper.LoginEmail)
            ProviderType.SAML -> {
                samlProvider = provider
                show(ProviderUriMapper.SamlSignIn)
            }
            // These sign in outside the app; their result returns through onAccountEvent, and
            // nothing happens without a subscribed controller.
            ProviderType.MICROSOFT -> sessionController?.onSelect(provider)
            ProviderType.GOOGLE -> sessionController?.onSelectProvider(provider)
            ProviderType.OKTA_SDK -> sessionController?.onIdentityProvider(provider)
        }
    }

    private fun loginWithEmail(address: String, password: String) {
        if (address.isEmpty()) return showMessage(R.string.auth_error_empty_email)
        if (password.isEmpty()) return showMessage(R.string.auth_error_empty_password)
        email = address
        call({ it.loginWithEmail(EmailLoginRequest(address, password)) }) { complete(it.tokens) }
    }

    private fun verify(code: String) {
        if (code.isEmpty()) return showMessage(R.string.auth_error_empty_code)
        call({ it.verifyOtp(VerifyOtpRequest(code)) }) { complete(listOf(it)) }
    }

    private fun signInWithLink(link: LoginLink) {
        // A link without an organisation keeps the one found earlier.
        organizationId = link.organizationId ?: organizationId
        // The code screen is shown before verifying, so a refused code leaves its message on that
        // screen.
        show(ProviderUriMapper.LoginOtp)
        verify(link.code)
    }

    private fun onAccountEvent(event: AccountEvent) {
        when (event) {
            is AccountEvent.Token -> {
                // Only Google keeps its own type; every other provider, Okta included, is sent to
                // the backend as Microsoft.
                val type = when (event.identityProvider.type) {
                    ProviderType.GOOGLE -> ApiIdentityProviderType.GOOGLE
                    else -> ApiIdentityProviderType.MICROSOFT
                }
                val providerId = event.identityProvider.id.ifEmpty { null }
                call({ it.login(LoginRequest(event.token, type, null, providerId)) }) { complete(it.tokens) }
            }
            is AccountEvent.Error -> messages.value = event.message
            is AccountEvent.Message -> messages.value = event.message
            is AccountEvent.Cancelled -> Unit
        }
    }

    private fun onSignInError(error: SignInError) {
        if (error is SignInError.Failure) messages.value = error.message
    }

    /**
     * Stores the token of the organisation that was picked (else the first) as the credential,
     * and the person's profile as the owner.
     */
    private suspend fun complete(tokens: List<ApiOrganizationToken>) {
        // Example: tokens for organisations X and Y with organizationId Y give Y's token; with Z
        // they give X's; an empty list shows the no-organisation message.
        val token = tokens.firstOrNull { it.organizationId == organizationId } ?: tokens.firstOrNull()
            ?: return showMessage(R.string.auth_error_no_organization)
        // Stored before the profile is asked for, and reset below when no user comes back.
        credential.cell = CellInfoMapper.map(token)
        val profile = withContext(dispatcherProvider.io) {
            // Any exception from the profile call, not only IOException, ends as a null profile
            // and an undone credential.
            runCatching { apiClient.getUserProfile(ApiUserProfileRequest(token.userId, token.organizationId)) }
        }.getOrNull()
        val user = profile?.value?.user
        if (user == null) {
            credential.reset()
            messages.value = profile?.error?.message ?: context.getString(R.string.auth_error_default)
            return
        }
        // A failed organisation lookup is tolerated; the owner then has no slug.
        val organization = withContext(dispatcherProvider.io) {
            runCatching { clientProvider.client.getOrganization(OrganizationRequest(token.organizationId)).value }
        }.getOrNull()
        organizationPreferences.organizationId = token.organizationId
        // The address the backend knows wins over the one the person typed.
        organizationPreferences.email = user.email ?: email
        val owner = OwnerConfig(
            OwnerConfig.User(
                token.userId, null, false, user.email, true, false, user.firstName, user.displayName,
                user.lastName, null, user.imageUrl, false, null, null, null,
            ),
            OwnerConfig.Tenant(
                token.organizationId, null, null, null, false, null, null,
                token.organizationName, organization?.slug, null, null, null, null, token.cellUrl, null, null,
            ),
        )
        // When the tenant has terms the user has not accepted, the owner waits on the terms screen
        // instead of signing in.
        if (owner.tenant.hasTermsAndConditions && !owner.user.hasAcceptedTerms) {
            pendingOwner = owner
            show(ProviderUriMapper.TermsAndConditions)
        } else {
            finish(owner)
        }
    }

    /**
     * Done is set directly, not through show(), so it never enters the back stack.
     */
    private fun finish(owner: OwnerConfig) {
        pendingOwner = null
        sessionHandler.onSignIn(owner)
        screen.value = ProviderUriMapper.Finished.Done
    }

    /**
     * Runs a sign-in call off the main thread and hands a success to [onSuccess]; a refusal or a
     * failure shows its message on the current screen.
     */
    private fun <T> call(
        request: (app.network.LoginClient) -> ApiResponse<T>,
        onSuccess: suspend (T) -> Unit,
    ) {
        // A second call while one runs is dropped, not queued: a double tap on a sign-in button
        // sends one request.
        if (busy.value == true) return
        busy.value = true
        messages.value = null
        viewModelScope.launch {
            try {
                // Only the request runs on the io dispatcher; onSuccess runs back in
                // viewModelScope, so it can set LiveData values directly.
                val response = withContext(dispatcherProvider.io) { request(clientProvider.client) }
                val value = response.value
                if (value != null) {
                    onSuccess(value)
                } else {
                    messages.value = response.error?.message ?: context.getString(R.string.auth_error_default)
                }
            } catch (error: IOException) {
                Timber.w(error)
                messages.value = context.getString(R.string.auth_error_network)
            } finally {
                // Cleared in finally, so busy is reset whether onSuccess finished, returned early
                // or threw.
                busy.value = false
            }
        }
    }

    private fun showMessage(resId: Int) {
        messages.value = context.getString(resId)
    }

    /**
     * Any type besides Microsoft, Google and SAML becomes an e-mail provider, and a missing login
     * url becomes empty.
     */
    private fun ApiIdentityProvider.toIdentityProvider() = IdentityProvider(
        id = id,
        name = name,
        type = when (type) {
            ApiIdentityProviderType.MICROSOFT -> ProviderType.MICROSOFT
            ApiIdentityProviderType.GOOGLE -> ProviderType.GOOGLE
            ApiIdentityProviderType.SAML -> ProviderType.SAML
            else -> ProviderType.EMAIL
        },
        clientId = null,
        loginUrl = loginUrl.orEmpty(),
        oktaConfiguration = null,
    )
}

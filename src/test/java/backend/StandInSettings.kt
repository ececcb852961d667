package backend

import android.content.Context
import app.auth.CellInfoMapper
import app.component.AppComponent
import app.core.DebugPreferences
import app.environment.CalviNorTargets
import app.network.endpoint.ClientFactory
import com.calvinor.android.http.model.request.EmailLoginRequest
import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in on a free port and points the app's backend settings at it, the
 * sign-in service and the API endpoint under two names of this machine.
 */
fun startStandInFor(context: Context): BackendStandIn {
    val standIn = BackendStandIn.start()
    DebugPreferences.getInstance(context).edit()
        .putString(CalviNorTargets.KEY_LOGIN_END_POINT, "http://localhost:${standIn.port}")
        .putString(ClientFactory.KEY_END_POINT, standIn.url)
        .commit()
    return standIn
}

/** The backend stand-in as a test's rule: started before each test, closed after it. */
class StandInRule(private val context: Context) : ExternalResource() {
    lateinit var standIn: BackendStandIn

    override fun before() {
        standIn = startStandInFor(context)
    }

    override fun after() = standIn.close()
}

/** Signs Ada in through the app's login client: her credential is stored, her owner isn't. */
fun signInAda(component: AppComponent) {
    val login = component.loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor"))
    component.credential.cell = CellInfoMapper.map(login.value.tokens.single())
}

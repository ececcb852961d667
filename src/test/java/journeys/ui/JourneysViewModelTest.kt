package journeys.ui

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.idle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The journeys' state, which the learning page reloads its assignments on, reports a change of the
 * signed-in person, and not the same person with other settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class JourneysViewModelTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun anotherPersonSigningInIsAnOwnerChange() {
        val viewModel = app.component.viewModelFactory.create(JourneysViewModel::class.java, CreationExtras.Empty)
        val changes = mutableListOf<Boolean>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { viewModel.stateFlow.collect { changes += it } }
        idle()
        // Ada again, in French: the same person.
        val ada = home.owner("org-northwind")
        app.component.ownerLocalDataSource.trigger(ada.copy(user = ada.user.copy(lang = "fr")))
        idle()
        app.component.ownerLocalDataSource.trigger(ada.copy(user = ada.user.copy(id = "u-grace", fullName = "Grace Hopper")))
        idle()
        scope.cancel()

        assertEquals(listOf(false, false, true), changes)
    }
}

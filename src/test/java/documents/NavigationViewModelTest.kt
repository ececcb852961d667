/*
 * Checks NavigationViewModel's state and event LiveData after batches of dispatched commands. The
 * main looper is run after each batch, and the values are read only after that.
 */
package documents

import android.os.Looper
import app.documents.NavigationCommand
import app.documents.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The document browser's navigation: Back returns through the folders in the order they were
 * opened, and a state taken back sends no move.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationViewModelTest {

    @Test
    fun backReturnsThroughTheOpenedFoldersToTheTop() {
        val navigation = NavigationViewModel()
        listOf("/Logos", "/Logos/Dark").forEach { navigation.dispatch(NavigationCommand.Navigate(it)) }
        shadowOf(Looper.getMainLooper()).idle()
        val deep = navigation.navigationStateLiveData.value!!
        // Opening a second folder pushes the first onto the back stack, so the deepest state has
        // one entry.
        assertEquals("/Logos/Dark" to listOf("/Logos"), deep.current to deep.backStack.toList())

        navigation.dispatch(NavigationCommand.Back)
        navigation.dispatch(NavigationCommand.Back)
        shadowOf(Looper.getMainLooper()).idle()
        // Two Backs from two levels deep leave no current folder, and the last Back is published
        // as the event.
        assertNull(navigation.navigationStateLiveData.value!!.current)
        assertEquals(NavigationEvent.Back, navigation.navigationEventLiveData.value)

        navigation.dispatch(NavigationCommand.Reset)
        // Reset followed by Restore brings back the saved state unchanged and clears the event
        // value, so no move is sent.
        navigation.dispatch(NavigationCommand.Restore(deep))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(deep, navigation.navigationStateLiveData.value)
        assertNull(navigation.navigationEventLiveData.value)
    }
}

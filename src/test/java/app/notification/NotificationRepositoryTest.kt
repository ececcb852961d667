package app.notification

import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.notification.model.NotificationEntityType
import errors.ErrorMessage
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.waitFor
import notification.usecase.MarkEntityNotificationsReadUseCase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import usecase.UseCase

/**
 * The device's notification store as opening an item fills it: the owner's unread notifications
 * from the backend stand-in replace the stored unread markers, less those of the item opened.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class NotificationRepositoryTest {

    private val application: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(application)

    @Test
    fun openingAnArticleStoresTheUnreadMarkersLessItsOwn() {
        val component = application.component
        val unread = component.notificationDataSource.observeUnreadNotifications("org-northwind", "u-ada")
        var ids: List<String>? = null
        // observeForever needs no lifecycle owner, so every emission reaches the observer; sorting
        // makes the comparisons independent of the store's order.
        unread.observeForever { list -> ids = list.map { it.id }.sorted() }
        // A marker the backend no longer has goes when the markers are replaced.
        component.notificationDataSource.addNotification("org-northwind", "u-ada", notification("n-gone"))
        // Waiting until the seeded marker is observed makes sure it is stored before the use case
        // replaces the markers.
        waitFor { ids == listOf("n-gone") }

        var done = false
        // onError throws, so a failing use case fails the test at once instead of leaving waitFor
        // to run on.
        component.entityNotificationUseCase.execute(
            MarkEntityNotificationsReadUseCase.RequestValues("content-1", NotificationEntityType.ARTICLE),
            object : UseCase.Callback<MarkEntityNotificationsReadUseCase.EmptyResponse, ErrorMessage> {
                override fun onSuccess(response: MarkEntityNotificationsReadUseCase.EmptyResponse) {
                    done = true
                }

                override fun onError(error: ErrorMessage) = throw AssertionError(error.toString())
            },
        )
        // Both conditions are needed because the callback and the observer's update can arrive in
        // either order; n-gone missing from the list shows it was replaced, not merged.
        waitFor { done && ids == listOf("n-1", "n-2") }
        assertEquals(setOf("n-1", "n-2"), home.standIn.store.unreadNotificationIds.getValue("u-ada").toSet())
    }

    /**
     * An unread OtherNotification with no entity or parent, so it belongs to no item and only the
     * replacement of the markers can remove it.
     */
    private fun notification(id: String) = com.calvinor.android.features.notification.model.Notification2.OtherNotification(
        id, isRead = false, date = 0, title = "", body = null, entityId = null, parentId = null,
    )}

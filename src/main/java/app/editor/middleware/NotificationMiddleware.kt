/*
 * Marks notifications for an item as read when the state switches to a new item given by id. It
 * compares the entity identifier before and after next, and a change to an ItemRef.ById sends that
 * id to both notification use cases. Example: null becoming ById "x" triggers both calls, while
 * the same ref again, or a ref not given by id, does nothing.
 */
package app.editor.middleware

import app.model.ref.ItemRef
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.store.Store
import com.calvinor.android.features.notification.model.NotificationEntityType
import notification.usecase.EntityNotificationUseCase
import notification.usecase.MarkEntityNotificationsReadUseCase
import notification.usecase.NotificationUseCase

class NotificationMiddleware(
    private val useCase: EntityNotificationUseCase,
    private val notificationUseCaseLegacy: NotificationUseCase,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val oldEntityId = store.state.entityIdentifier
        next(action)
        val newEntityId = store.state.entityIdentifier
        if (newEntityId != null && oldEntityId != newEntityId && newEntityId is ItemRef.ById) {
            useCase.execute(
                request = MarkEntityNotificationsReadUseCase.RequestValues(
                    entityId = newEntityId.id,
                    notificationEntityType = NotificationEntityType.CONTENT,
                ),
                callback = null,
            )
            notificationUseCaseLegacy.markAsRead(newEntityId.id)
        }
    }
}

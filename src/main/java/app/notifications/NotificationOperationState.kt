/*
 * Pairs an id with the OperationState of that id's operation.
 */
package app.notifications

import store.KeyedState

data class NotificationOperationState(
    val id: String,
    val state: OperationState
) : KeyedState

/*
 * Registers this device's push token with the Stream chat client under the current owner's user
 * id. Two flows record their latest value in a field: the chat client from a LiveData, and the
 * user id from the owner config. onNewToken reads those fields and registers at once if both are
 * set, or otherwise queues the registration. A collector in GlobalScope drains that queue each
 * time a client and user id pair is emitted.
 */
package app.notification

import app.account.OwnerUseCase
import app.screen.contract.ScreenDependencies
import androidx.lifecycle.asFlow
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.PushProvider
import io.getstream.chat.android.models.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import io.getstream.result.Result
import notification.usecase.ChatService

class ChatPushRegistrar(
    ownerUseCase: OwnerUseCase,
    private val chatServiceProvider: ScreenDependencies,
) : ChatService {
    private var chatClient: ChatClient? = null
    private var userId: String? = null
    /**
     * Registrations waiting for a client and user id. Every read and write of this list happens
     * under a lock on the list itself, because onNewToken and the GlobalScope collector both touch
     * it.
     */
    private val pendingActions = mutableListOf<(ChatClient, String) -> Unit>()

    init {
        // onEach stores null too, so a cleared client makes onNewToken queue again. filterNotNull
        // then keeps null out of the combined pair.
        val chatClientFlow =
            chatServiceProvider.getLiveState().asFlow()
                .onEach { chatClient = it }
                .filterNotNull()

        // A missing owner or user maps to null, which also resets userId before it is filtered
        // out.
        val ownerFlow =
            ownerUseCase.observeOwnerConfig()
                .map { it?.user?.id }
                .onEach {
                    userId = it
                }
                .filterNotNull()

        // combine emits only after both flows have produced a non-null value. distinctUntilChanged
        // drops a pair that equals the previous one while nothing is queued.
        val chatAuthFlow =
            chatClientFlow.combine(ownerFlow) { chatClient, userId ->
                chatClient to userId
            }
                .distinctUntilChanged { old, new ->
                    old == new && synchronized(pendingActions) { pendingActions.isEmpty() }
                }

        // Runs the queued registrations once both the chat client and the user id are known
        GlobalScope.launch {
            // Copies and clears the queue under the lock, then runs the actions outside it, so
            // onNewToken is not blocked while a registration starts.
            chatAuthFlow.collect { (chatClient, userId) ->
                val actions = synchronized(pendingActions) {
                    pendingActions.toList().also { pendingActions.clear() }
                }
                actions.forEach { it(chatClient, userId) }
            }
        }
    }

    /**
     * Each call produces one registration. A token that arrives while the client or user id is
     * null waits until the collector next receives a pair.
     */
    override fun onNewToken(newToken: String) {
        try {
            val action: (ChatClient, String) -> Unit = { chatClient, userId ->
                registerDeviceForUser(newToken, chatClient, userId)
            }

            // The immediate action runs while the lock is held, so the queue stays locked until
            // connectUser or addDevice has been enqueued.
            synchronized(pendingActions) {
                val currentClient = chatClient
                val currentUserId = userId
                if (currentClient != null && currentUserId != null) {
                    // When both are found the token can be immediately registered
                    action(currentClient, currentUserId)
                } else {
                    // When one or more is missing, then the action is queued until the other elements are found
                    pendingActions += action
                }
            }
        } catch (invalidOrganizationId: IllegalStateException) {
            Logger.error(invalidOrganizationId)
        }
    }

    /**
     * If the client has no current user, it first connects as userId with the value from
     * getRepository(), and adds the device only after that call completes. Otherwise it adds the
     * token straight away as a Firebase device.
     */
    private fun registerDeviceForUser(newToken: String, rendering: ChatClient, userId: String) {
        if (rendering.getCurrentUser() == null) {
            rendering.connectUser(User(id = userId), chatServiceProvider.getRepository())
                .enqueue { result ->
                    onConnectUserResult(rendering, newToken, result)
                }
        } else {
            rendering.addDevice(
                Device(token = newToken, PushProvider.FIREBASE, "FirebaseProvider"),
            ).enqueue { result ->
                logAddDeviceResultFromSend(result)
            }
        }
    }

    private fun onConnectUserResult(rendering: ChatClient, token: String, resultConnectUser: Result<*>) {
        val isConnectSuccess = resultConnectUser is Result.Success
        Logger.info("GET_STREAM - CONNECT_USER RESULT is a success: $isConnectSuccess")
        // On a failed connect the result is only logged, so this token stays unregistered until
        // onNewToken is called again.
        if (isConnectSuccess) {
            rendering.addDevice(
                Device(token = token, PushProvider.FIREBASE, "FirebaseProvider"),
            ).enqueue { result ->
                logAddDeviceResult(result)
            }
        }
    }

    private fun logAddDeviceResult(resultAddDevice: Result<*>) {
        Logger.info("GET_STREAM - ADD_DEVICE RESULT is a success: ${resultAddDevice is Result.Success}")
    }

    private fun logAddDeviceResultFromSend(resultAddDevice: Result<*>) {
        Logger.info("GET_STREAM - ADD_DEVICE RESULT is a success: ${resultAddDevice is Result.Success}")
    }
}

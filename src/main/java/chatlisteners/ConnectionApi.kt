package chatlisteners

import io.getstream.chat.android.models.User
import io.getstream.result.Result as ChatResult

/** Whether a user may connect, decided before the chat client connects them. */
interface ConnectionApi {

    fun onUserPrecondition(user: User): ChatResult<Unit>
}

/*
 * Keeps the state of a people picker in LiveData. Init sets the mode and the ignored ids and runs
 * an empty search. Search replaces the people offered, and Toggle adds or removes a person from
 * the selection by id. Done either publishes the selected ids (ADD_MEMBERS) or asks the client to
 * create a conversation. Each search carries a sequence number, so only the newest search's
 * results reach users. Until Init runs, the mode is CREATE_CHANNEL and only the signed-in user is
 * left out of searches.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChannelState
import app.chat.UserSnapshot
import app.chat.model.ChatUser
import app.screen.contract.ContentCallback
import app.screen.contract.ListResultCallback
import app.screen.contract.ScreenViewModel
import com.calvinor.android.features.chat.model.ChatSelectMemberAction
import com.calvinor.android.features.chat.model.ChatSelectUserMode
import domain.Content
import errors.ErrorMessage

/**
 * Picks people of the chat, found by name, for a new conversation or for one to add them to. The
 * signed-in user and the ignored people are never offered.
 */
class ChatSelectMemberViewModel(private val chatClient: ScreenViewModel) : ViewModel() {

    private var mode = ChatSelectUserMode.CREATE_CHANNEL
    private var ignoredUsers: List<String> = emptyList()
    /**
     * Counts searches. Volatile, so a callback running on another thread sees the latest number.
     */
    @Volatile
    private var searchSeq = 0

    private val users = MutableLiveData<List<ChatUser>>(emptyList())
    private val selected = MutableLiveData<List<ChatUser>>(emptyList())
    private val created = MutableLiveData<ChannelState?>()
    private val picked = MutableLiveData<List<String>?>()
    private val error = MutableLiveData<ErrorMessage?>()

    fun users(): LiveData<List<ChatUser>> = users

    fun selected(): LiveData<List<ChatUser>> = selected

    /** The conversation created, once it is. */
    fun created(): LiveData<ChannelState?> = created

    /** The ids picked to add, once Done is pressed in ADD_MEMBERS mode. */
    fun picked(): LiveData<List<String>?> = picked

    fun error(): LiveData<ErrorMessage?> = error

    fun onAction(action: ChatSelectMemberAction) {
        when (action) {
            is ChatSelectMemberAction.Init -> {
                mode = action.mode
                ignoredUsers = action.ignoredUsers
                search("")
            }
            is ChatSelectMemberAction.Search -> search(action.query)
            is ChatSelectMemberAction.Toggle -> {
                val current = selected.value.orEmpty()
                // Matching is by id rather than equality: with [a, b] selected, toggling b gives
                // [a], and toggling c gives [a, b, c], appended at the end.
                selected.value = if (current.any { it.id == action.user.id }) {
                    current.filterNot { it.id == action.user.id }
                } else {
                    current + action.user
                }
            }
            is ChatSelectMemberAction.Done -> done(action.name)
        }
    }

    private fun search(query: String) {
        val me = chatClient.currentUser?.id
        // Incremented before the query is sent. If "a" and then "ab" are searched, the first
        // answer holds 1 while searchSeq is 2, so it is dropped.
        val seq = ++searchSeq
        // The excluded ids are the ignored ones plus the signed-in user's id, when there is one.
        // The request starts at 0 and asks for PAGE_SIZE people.
        chatClient.queryUsers(query, 0, PAGE_SIZE, ignoredUsers + listOfNotNull(me), object : ListResultCallback {
            override fun onItems(value: List<*>) {
                if (seq != searchSeq) return
                // postValue is used because the thread the callback runs on is not known. Items
                // that are not ChatUser are dropped.
                users.postValue(value.filterIsInstance<ChatUser>())
            }

            override fun onError(errorMessage: ErrorMessage) {
                error.postValue(errorMessage)
            }
        })
    }

    private fun done(name: String?) {
        val people = selected.value.orEmpty()
        // With nothing selected, Done does nothing in either mode.
        if (people.isEmpty()) return
        if (mode == ChatSelectUserMode.ADD_MEMBERS) {
            picked.value = people.map { it.id }
            return
        }
        // The signed-in user is a member of the conversation they start.
        val me = chatClient.currentUser ?: return
        val members = (listOf(me) + people).map { UserSnapshot(it.id, it.name, it.lastActive, it.url) }
        // A null or blank name is sent as null.
        chatClient.createChannel(name?.takeIf { it.isNotBlank() }, members, object : ContentCallback {
            override fun onContent(content: Content) {
                created.postValue(content as ChannelState)
            }

            override fun onError(errorMessage: ErrorMessage) {
                error.postValue(errorMessage)
            }
        })
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}

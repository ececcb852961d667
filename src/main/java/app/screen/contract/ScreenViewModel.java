/*
 * Contract for chat operations covering channels, members, messages, uploads, users and event
 * listeners. Most methods return nothing and report through a callback interface from this
 * package, each with its own success method plus onError. Event streams use Kotlin Function1
 * listeners that are added and removed through paired methods. RequiredUser turns a missing
 * current user into an exception.
 */
package app.screen.contract;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.chat.ChannelState;
import app.chat.UserSnapshot;
import app.chat.model.ChatUser;
import app.model.ChatFile;
import app.model.UserParams;

import io.getstream.chat.android.client.api.models.QueryChannelRequest;
import io.getstream.chat.android.client.events.ChatEvent;

import java.util.List;

public interface ScreenViewModel {

    static abstract class RequiredUser {
        /**
         * Reads getCurrentUser exactly once. getUser is never consulted.
         */
        public static ChatUser require(ScreenViewModel sViewModel) {
            ChatUser user = sViewModel.getCurrentUser();
            if (user != null) {
                return user;
            }

            // A null current user ends here with IllegalArgumentException, so require never
            // returns null.
            throw new IllegalArgumentException("Required value was null.");
        }
    }

    /**
     * Results arrive as a raw List through ListCallback.onItems, or an ErrorMessage through
     * onError.
     */
    void queryChannels(String filter, int offset, int limit, int messageLimit, ListCallback callback);
    void connectUser(UserParams userParams, FilterCallback callback);
    void addMembers(String channelType, String channelId, List<String> members, ContentCallback callback);
    /**
     * Pairs with unobserveChannel, which takes the same type, id and listener arguments.
     */
    void observeChannel(String type, String id, Function1<? super ChatEvent, Unit> callback);
    void unobserveChannel(String type, String id, Function1<? super ChatEvent, Unit> callback);

    /**
     * One of two user getters (getUser, getCurrentUser); RequiredUser relies only on
     * getCurrentUser.
     */
    ChatUser getUser();

    /**
     * uploadFile and uploadImage share one signature, and both report through TextCallback, which
     * has separate text and timestamp paths.
     */
    void uploadFile(ChatFile file, ChannelState channel, TextCallback callback);
    /**
     * Removed through removeChannelUpdatesObserver; observeMessageReads pairs the same way with
     * removeMessageReadsObserver.
     */
    void observeChannelUpdates(Function1<? super ChatEvent, Unit> callback);
    void deleteChannel(String channelType, String channelId, ActionCallback callback);

    ChatUser getCurrentUser();
    void observeMessageReads(Function1<? super ChatEvent, Unit> callback);

    void loadMessages(String channelType, String channelId, QueryChannelRequest request, ResultCallback callback);

    void loadScreen();
    void removeChannelUpdatesObserver(Function1<? super ChatEvent, Unit> callback);
    void uploadImage(ChatFile imageFile, ChannelState channel, TextCallback callback);
    /**
     * Unlike getUser and getCurrentUser, this returns a LiveData stream rather than a single
     * value.
     */
    LiveData<ChatUser> getUserUpdates();
    void observeConnectionEvents(Function1<? super ChatEvent, Unit> callback);
    void addCurrentUserToChannel(String channelType, String channelId, ContentCallback callback);

    void removeMessageReadsObserver(Function1<? super ChatEvent, Unit> callback);
    /**
     * Takes no callback parameter, so the caller gets back neither a result nor an error.
     */
    void sendEvent(String eventType, String channelType, String channelId);

    /**
     * The only method here that reports through RefreshActions.
     */
    void deleteMessage(String channelType, String channelId, String messageId, RefreshActions callback);
    void removeMembers(String channelType, String channelId, List<String> members, ContentCallback callback);
    /**
     * attachments accepts a list of any CharSequence, and the result comes back as UserDetails
     * through UserCallback.
     */
    void sendMessage(ChannelState channel, String channelUserId, String message, List<? extends CharSequence> attachments, UserCallback callback);
    void updateChannel(ChannelState channel, String name, ContentCallback callback);
    /**
     * Members are passed as UserSnapshot objects, whereas addMembers and removeMembers take String
     * ids.
     */
    void createChannel(String name, List<UserSnapshot> members, ContentCallback callback);
    /**
     * Unlike queryChannels, this takes the ids of users to leave out.
     */
    void queryUsers(String filter, int offset, int limit, List<String> ignoredUsers, ListResultCallback callback);

    /**
     * Like deleteChannel, it reports only completion or an error through ActionCallback.
     */
    void watchChannel(String channelType, String channelId, ActionCallback callback);
}

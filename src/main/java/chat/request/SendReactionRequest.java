package chat.request;

import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.User;

import k31.a_2;
import k31.r_2;

public interface SendReactionRequest {
    /**
     * This is the only abstract method, so a lambda or method reference can implement it.
     */
    r_2 send(a_2 requestContext, Reaction reaction, boolean enforceUnique, User user);
}

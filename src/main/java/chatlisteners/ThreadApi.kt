/*
 * Pairs each thread-loading request with a result hook that gets the same arguments plus the
 * outcome.
 */
package chatlisteners

import io.getstream.result.Result as ChatResult

/** Loading a thread's replies, the first page and further ones. */
interface ThreadApi {

    suspend fun onThreadRequest(messageId: String, limit: Int, lastId: String)

    suspend fun onThreadResult(result: ChatResult<*>, messageId: String, limit: Int, lastId: String)

    suspend fun onRepliesRequest(messageId: String, limit: Int)

    suspend fun onRepliesResult(result: ChatResult<*>, messageId: String, limit: Int)

    /**
     * Takes firstId where the thread hooks take lastId, and it has the same limit.
     */
    suspend fun onMoreRepliesRequest(messageId: String, firstId: String, limit: Int)

    suspend fun onMoreRepliesResult(result: ChatResult<*>, messageId: String, firstId: String, limit: Int)
}

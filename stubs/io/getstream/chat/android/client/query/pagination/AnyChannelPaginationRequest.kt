// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.query.pagination

/** Which page of a channel's messages to read; the app only names the type. */
class AnyChannelPaginationRequest

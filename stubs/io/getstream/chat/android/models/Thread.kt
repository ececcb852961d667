// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** A message thread; the app only names the type. */
class Thread

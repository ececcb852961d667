// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** A reaction to a message; the app only names the type. */
class Reaction

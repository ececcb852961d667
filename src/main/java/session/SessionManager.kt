package session

/** The signed-in session of the app. */
class SessionManager {

    /** The session's bearer token, read when it is needed (null while nobody is signed in). */
    class Token(private val read: () -> String?) {
        val value: String? get() = read()
    }
}

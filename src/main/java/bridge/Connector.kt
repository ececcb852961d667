package bridge

/**
 * Connects a micro-app to an outside service: a [request] is answered through its callback, once
 * for each output the service delivers.
 */
interface Connector<I, O> {
    fun request(input: I, callback: (O) -> Unit)
}

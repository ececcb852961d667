package app.connector

/**
 * How the connector screen ended: the person's account was connected, or not.
 */
sealed class ConnectionStatus {
    data object Connected : ConnectionStatus()
    data object NotConnected : ConnectionStatus()
}

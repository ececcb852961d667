package storage.common

/**
 * An event's page outside the app, as its row stores it: the event's host, with its address.
 */
typealias ExternalUrl = DbEventHost

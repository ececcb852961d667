package app.host

/**
 * The client of the backend's hosts.
 */
interface HostClient

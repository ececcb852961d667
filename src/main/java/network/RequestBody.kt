package network

/**
 * The body of a NetworkRequest; no code of the app writes one yet.
 */
interface RequestBody

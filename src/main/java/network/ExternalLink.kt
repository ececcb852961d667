package network

/**
 * The body of a NetworkResponse; no code of the app reads one yet.
 */
interface ExternalLink

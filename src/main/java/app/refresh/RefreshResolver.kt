package app.refresh

/**
 * Decides when the instance data is fetched again from the backend.
 */
interface RefreshResolver

package app.instance

/**
 * The instance data the app reads from the backend through its API client.
 */
interface InstanceRemoteDataSource

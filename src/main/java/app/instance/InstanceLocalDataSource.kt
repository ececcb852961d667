package app.instance

/**
 * The instance data the app keeps on the device, in the app database. The instance repositories
 * and upload helpers of AppModule are built on it.
 */
interface InstanceLocalDataSource

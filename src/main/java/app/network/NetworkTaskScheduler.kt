package app.network

import java.util.concurrent.Executor

/**
 * Where network loads run, off the main thread.
 */
class NetworkTaskScheduler(val executor: Executor)

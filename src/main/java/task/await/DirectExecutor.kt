package task.await

import java.util.concurrent.Executor

/** Runs a task's completion listener on the thread that completes the task (Task.await). */
internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}

package app.action;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs actions on its executor and hands their results and errors to the callback on the main
 * thread.
 */
public final class ActionExecutor {

    private final Executor executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ActionExecutor(Executor executor) {
        this.executor = executor;
    }

    public void execute(BaseAction action, BaseAction.Callback callback) {
        executor.execute(() -> action.perform(new BaseAction.Callback() {
            @Override
            public void onResult(BaseAction.Result result) {
                main.post(() -> callback.onResult(result));
            }

            @Override
            public void onError(Object error) {
                main.post(() -> callback.onError(error));
            }
        }));
    }
}

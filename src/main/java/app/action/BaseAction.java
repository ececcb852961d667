package app.action;

/**
 * One piece of work, run once by an {@link ActionExecutor} with the request it was made with. It
 * hands its outcome to the callback: a result (deliverResult) or an error (deliverError); an
 * exception that run throws is delivered as its error.
 */
public abstract class BaseAction {

    public interface Request {
    }

    public interface Result {
    }

    public interface Callback {
        void onResult(Result result);

        void onError(Object error);
    }

    private final Request request;
    private Callback callback;

    protected BaseAction(Request request) {
        this.request = request;
    }

    protected abstract void run(Request request);

    final void perform(Callback callback) {
        this.callback = callback;
        try {
            run(request);
        } catch (Exception e) {
            deliverError(e);
        }
    }

    protected final void deliverResult(Result result) {
        callback.onResult(result);
    }

    protected final void deliverError(Object error) {
        callback.onError(error);
    }
}

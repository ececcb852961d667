package app.action;

/**
 * An action on the app's own data (a comment's like, text, visibility...), run like any
 * {@link BaseAction}.
 */
public abstract class Action extends BaseAction {

    protected Action(Request request) {
        super(request);
    }
}

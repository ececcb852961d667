package app.query;

/**
 * What {@link app.actions.ActionHandler#load} loads.
 */
public interface LoadRequest {
}

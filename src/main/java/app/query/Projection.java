package app.query;

/**
 * The fields {@link app.actions.ActionHandler#sync} syncs.
 */
public interface Projection {
}

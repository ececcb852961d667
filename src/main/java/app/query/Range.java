package app.query;

/**
 * The part of a list {@link app.actions.ActionHandler} creates or syncs.
 */
public interface Range {
}

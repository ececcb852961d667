package app.query;

/**
 * The change {@link app.actions.ActionHandler#update} makes to an item.
 */
public interface Patch {
}

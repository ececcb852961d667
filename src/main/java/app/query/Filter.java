package app.query;

/**
 * What {@link app.actions.ActionHandler#create} creates items for.
 */
public interface Filter {
}

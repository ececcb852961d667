package app.request;

/**
 * Marks the actions that ask for data to be (re)loaded; it declares no members.
 */
public interface RequestMarker {
}

package navigation;

/**
 * The navigator that the chat service hands to screens; no first-commit file calls a member of it
 * yet.
 */
public interface Navigator {
}

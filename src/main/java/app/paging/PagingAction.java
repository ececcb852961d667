package app.paging;

/**
 * Base for the actions that PagingPhase.transition accepts. It has no members.
 */
public abstract class PagingAction {

}

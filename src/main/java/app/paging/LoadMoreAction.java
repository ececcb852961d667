/*
 * Holds nothing; a transition reacts to this action's class, not its contents.
 */
package app.paging;

public final class LoadMoreAction extends PagingAction {

}

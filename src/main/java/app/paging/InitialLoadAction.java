/*
 * Carries no data: a transition recognises this action by its class alone.
 */
package app.paging;

public final class InitialLoadAction extends PagingAction {

}

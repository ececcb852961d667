/*
 * ErrorViewState, IdleViewState and PendingViewState each answer it with IdleViewState.
 */
package app.paging;

public final class RefreshViewAction extends ViewAction {

}

/*
 * ErrorViewState, IdleViewState and PendingViewState each answer it with PendingViewState.
 */
package app.paging;

public final class LoadViewAction extends ViewAction {

}

/*
 * Not the postaction RefreshAction: this one extends PagingAction and carries nothing.
 */
package app.paging;

public final class RefreshAction extends PagingAction {

}

/*
 * A bare marker: any transition tells it apart by its type alone.
 */
package app.paging;

public final class LoadFinishedAction extends PagingAction {

}

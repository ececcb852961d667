/*
 * Data-free view action; view states answer it with ContentViewState.
 */
package app.paging;

public final class ContentViewAction extends ViewAction {

}

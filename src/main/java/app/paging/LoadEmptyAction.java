/*
 * Has no fields, so every instance means the same to a transition.
 */
package app.paging;

public final class LoadEmptyAction extends PagingAction {

}

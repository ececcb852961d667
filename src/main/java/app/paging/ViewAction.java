/*
 * Empty base for view actions that ViewState.transition switches on by type.
 */
package app.paging;

public abstract class ViewAction {

}

/*
 * Contract for view phases: transition maps a ViewAction to the next phase.
 */
package app.paging;

public interface ViewState {

	ViewState transition(ViewAction action);
}

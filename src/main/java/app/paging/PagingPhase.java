/*
 * Contract for paging phases: transition maps a PagingAction to the next phase.
 */
package app.paging;

public interface PagingPhase {

	PagingPhase transition(PagingAction action);
}

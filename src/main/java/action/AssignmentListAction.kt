/*
 * The assignment list's actions form a sealed hierarchy, so a when over them can cover every case;
 * only the two data classes carry values, and each object is a single shared instance.
 */
package action

import app.query.EnrollmentItemId

/** What happens on the assignment list. */
sealed class AssignmentListAction {
    object Refresh : AssignmentListAction()
    object ListEndReached : AssignmentListAction()
    object DataShown : AssignmentListAction()
    object EmptyShown : AssignmentListAction()
    object ErrorShown : AssignmentListAction()
    object MenuFilterShown : AssignmentListAction()
    data class MenuVisibilityChanged(val visible: Boolean) : AssignmentListAction()
    data class EnrollmentItemOpened(val enrollmentItemId: EnrollmentItemId) : AssignmentListAction()
}

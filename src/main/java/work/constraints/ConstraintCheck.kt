package work.constraints

import androidx.work.Constraints
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow

/**
 * One constraint of a work request: whether the request asks for it, whether it holds the work
 * back right now, and its changes while observed.
 */
internal interface ConstraintCheck {

    fun isConstrained(workSpec: WorkSpec): Boolean

    fun isWorkConstrained(workSpec: WorkSpec): Boolean

    fun observeConstraints(constraints: Constraints): Flow<ConstraintsState>
}

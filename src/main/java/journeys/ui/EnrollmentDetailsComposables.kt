/*
 * Exposes the enrollment header composable through an object for reuse as a lazy list item.
 */
package journeys.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object EnrollmentDetailsComposables {
    val enrollmentHeaderLambda: @Composable LazyItemScope.() -> Unit = EnrollmentHeaderContent
}

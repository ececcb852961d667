/*
 * Holds three composable lambdas as object fields, each made once with a distinct key and tracked
 * set to false. The BoxScope one only skips. The no-argument one calls SampleContent.Content. The
 * LazyItemScope one ignores its scope and calls SampleContent.LazyItemContent. All use the same
 * masked-bit skip tests as the Box lambdas.
 */
package app.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object LazyItemComposables {
    /** Lambda #1656750663 */
    val boxScopeContent: Function3<BoxScope, Composer, Int, Any?> = composableLambdaInstance(
        key = 1656750663,
        tracked = false,
        block = { _: BoxScope, composer: Composer, changed: Int ->
            if ((changed and 0b0001_0001) == 0b0001_0000 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        }
    )

    /** Lambda #-314993817 */
    val contentOne: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -314993817,
        tracked = false,
        block = { composer: Composer, changed: Int ->
            if ((changed and 0b0011) == 0b0010 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                SampleContent.Content(composer, 0)
            }
        }
    )

    /** Lambda #-1682771613 */
    val lazyItemContent: Function3<LazyItemScope, Composer, Int, Any?> = composableLambdaInstance(
        key = -1682771613,
        tracked = false,
        block = { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0b0001_0001) == 0b0001_0000 && composer.skipping) {
                // This uses the 0b0001_0001 mask of the BoxScope lambdas, but a failed test
                // reaches the else branch here. For example, changed 0b0001_0001 renders
                // LazyItemContent.
                composer.skipToGroupEnd()
            } else {
                SampleContent.LazyItemContent(composer, 0)
            }
        }
    )
}

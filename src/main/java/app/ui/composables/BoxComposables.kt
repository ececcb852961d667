/*
 * Holds six composable lambdas as object fields, each made once with its own integer key and
 * tracked set to false. The two taking a BoxScope only ever skip and otherwise draw nothing. The
 * other four either skip or call SampleContent.Content or SampleScreen.Screen with a changed value
 * of 0. Each lambda skips only when its masked changed bits match a set pattern and the composer
 * reports skipping.
 */
package app.ui.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Each lambda checks the Compose "changed" flags and skips when nothing changed.
object BoxComposables {
    /** Lambda #271127362 */
    val boxScopeContent: Function3<BoxScope, Composer, Int, Any?> = composableLambdaInstance(
        key = 271127362,
        tracked = false,
        block = { _: BoxScope, composer: Composer, changed: Int ->
            if ((changed and 0b0001_0001) == 0b0001_0000 && composer.skipping) {
                // This skips only when bit 0b0001_0000 is set and bit 0b0001 is clear, as with
                // changed 0b0001_0000. With 0b0001_0001 the test fails, and with no else branch
                // the lambda emits nothing.
                composer.skipToGroupEnd()
            }
        }
    )

    /** Lambda #-1384952286 */
    val contentOne: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -1384952286,
        tracked = false,
        block = { composer: Composer, changed: Int ->
            if ((changed and 0b0011) == 0b0010 && composer.skipping) {
                // A changed value of 0b0010 passes the mask and can skip, while 0b0011 or 0b0000
                // fails it and falls through to the content call.
                composer.skipToGroupEnd()
            } else {
                // The callee gets 0 for its own changed flags, whatever this lambda received.
                SampleContent.Content(composer, 0)
            }
        }
    )

    /** Lambda #-678370087 */
    val contentTwo: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -678370087,
        tracked = false,
        block = { composer: Composer, changed: Int ->
            if ((changed and 0b0011) == 0b0010 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // This uses the same test as contentOne but renders SampleScreen.Screen instead.
                SampleScreen.Screen(composer, 0)
            }
        }
    )

    /** Lambda #-735577307 */
    val boxScopeContentTwo: Function3<BoxScope, Composer, Int, Any?> = composableLambdaInstance(
        key = -735577307,
        tracked = false,
        block = { _: BoxScope, composer: Composer, changed: Int ->
            if ((changed and 0b0001_0001) == 0b0001_0000 && composer.skipping) {
                // This repeats the boxScopeContent pattern under a different key, so it also emits
                // nothing when it does not skip.
                composer.skipToGroupEnd()
            }
        }
    )

    /** Lambda #-1702662651 */
    val contentThree: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -1702662651,
        tracked = false,
        block = { composer: Composer, changed: Int ->
            if ((changed and 0b0011) == 0b0010 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                SampleContent.Content(composer, 0)
            }
        }
    )

    /** Lambda #-910866820 */
    val contentFour: Function2<Composer, Int, Any?> = composableLambdaInstance(
        key = -910866820,
        tracked = false,
        block = { composer: Composer, changed: Int ->
            if ((changed and 0b0011) == 0b0010 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // This mirrors contentTwo under a different key.
                SampleScreen.Screen(composer, 0)
            }
        }
    )
}

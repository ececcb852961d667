/*
 * Wraps one composable lambda that forwards a RowScope and an ItemHolder.Data to
 * SampleRowItem.Item. It first fills in any unknown per-parameter changed bits by asking the
 * composer, then either skips or forwards a trimmed mask.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import model.ItemHolder

object RowComposables {
    /** Lambda #-1845030508 */
    val rowContent: Function4<RowScope, ItemHolder.Data, Composer, Int, Any?> = composableLambdaInstance(
        key = -1845030508,
        tracked = false,
        block = { scope: RowScope, item: ItemHolder.Data, composer: Composer, changed: Int ->
            // Adds "changed"/"unchanged" bits for each parameter whose state is not yet known
            var dirty: Int
            if ((changed and 0b0110) == 0) {
                // Empty scope bits under 0b0110 mean unknown, so the composer decides: 0b0100
                // marks the scope changed and 0b0010 unchanged.
                dirty = changed or if (composer.changed(scope)) 0b0100 else 0b0010
            } else {
                dirty = changed
            }
            if ((changed and 0b0011_0000) == 0) {
                // Item bits sit at 0b0011_0000, and no else branch is needed because dirty already
                // carries changed.
                dirty = dirty or if (composer.changed(item)) 0b0010_0000 else 0b0001_0000
            }
            if ((dirty and 0b1001_0011) == 0b1001_0010 && composer.skipping) {
                // With changed 0b1000_0000 and both arguments unchanged, dirty is 0b1001_0010,
                // which matches, so the lambda skips while the composer is skipping.
                composer.skipToGroupEnd()
            } else {
                // This drops bit 0b0001 and bit 0b1000_0000, so dirty 0b1001_0010 is forwarded as
                // 0b0001_0010.
                SampleRowItem.Item(scope, item, composer, (dirty and 0b1110) or (dirty and 0b0111_0000))
            }
        }
    )
}

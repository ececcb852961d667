/*
 * Supplies two divider slots for lazy lists, each drawing a Divider in the theme's onSurface
 * colour at 12% opacity.
 */
package video.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme

object VideoDetailsComposables {
    /**
     * Landing Dividers
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Divider(color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f))
    }

    /**
     * Draws exactly what lambda1 draws.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Divider(color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f))
    }
}

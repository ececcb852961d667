package video.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import ig0.AppTheme

/**
 * Both lambdas draw the same divider, reading the theme colour when composed rather than when
 * created.
 */
object VideoDetailsComposables {
    /**
     * Landing Dividers
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Divider(color = AppTheme.Colors.current.dividerColor())
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Divider(color = AppTheme.Colors.current.dividerColor())
    }
}

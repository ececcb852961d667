/*
 * Gives the app's components sizes, colours and shapes: dimens are fixed, while colors and shapes
 * are read from the surrounding MaterialTheme on each composable read, so they follow whichever
 * theme encloses the caller.
 */
package designsystem

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The theme's values for the app's own components: sizes, and the colours and shapes of the
 * Material theme they are drawn in.
 */
object AppTheme {
    val dimens = Dimens(sectionSpacing = 24.dp)

    val colors: Colors
        /**
         * accent repeats secondary rather than having its own value, and divider is onSurface
         * drawn at 12% opacity.
         */
        @Composable get() = MaterialTheme.colors.let {
            Colors(
                surface = it.surface,
                primary = it.primary,
                onSurface = it.onSurface,
                secondary = it.secondary,
                accent = it.secondary,
                divider = it.onSurface.copy(alpha = 0.12f),
            )
        }

    val shapes: Shapes
        @Composable get() = Shapes(medium = MaterialTheme.shapes.medium)

    data class Dimens(val sectionSpacing: Dp)

    data class Colors(
        val surface: Color,
        val primary: Color,
        val onSurface: Color,
        val secondary: Color,
        val accent: Color,
        val divider: Color,
    )

    data class Shapes(val medium: Shape)
}

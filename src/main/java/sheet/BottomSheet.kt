package sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable

/**
 * A modal sheet from the bottom of the screen with [content], shown while [visible]. Closing it
 * (a swipe down, back, a tap outside) calls [onVisibilityChange] with false.
 */
@Composable
fun BottomSheet(
    visible: Boolean,
    onVisibilityChange: (Boolean) -> Unit,
    properties: ModalBottomSheetProperties,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (visible) {
        ModalBottomSheet(
            onDismissRequest = { onVisibilityChange(false) },
            properties = properties,
            content = content,
        )
    }
}

package testing

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Tags the element so tests can find it.
 */
fun Modifier.withTestTag(tag: String): Modifier = testTag(tag)

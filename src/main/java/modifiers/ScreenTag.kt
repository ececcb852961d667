package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Names the screen's root so that tests and tools can find it.
 */
fun Modifier.screenTag(name: String): Modifier = testTag(name)

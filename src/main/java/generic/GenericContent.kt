/*
 * Lays out a GenericUiModel as one centred column, padded by 24 dp with 16 dp between items: the
 * illustration, then the title resolved to text, then an optional text button.
 */
package generic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Shows [model]: its picture, its title, and its button if it has one.
 */
@Composable
fun GenericContent(model: GenericUiModel, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The when has a single branch because Illustration has only the Resource subclass. The
        // image has no content description, so accessibility services skip it, and its size comes
        // from the Size enum, which is 160 dp for L.
        when (val illustration = model.illustration) {
            is Illustration.Resource -> Image(
                painter = painterResource(illustration.resId),
                contentDescription = null,
                modifier = Modifier.size(illustration.size.dp),
            )
        }
        Text(
            text = model.title.resolve(),
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
        )
        // With no button the column ends after the title; the button's text takes the style from
        // its textAppearance.
        model.button?.let { button ->
            TextButton(onClick = button.onClick) {
                Text(text = button.text.resolve(), style = button.textAppearance.style())
            }
        }
    }
}

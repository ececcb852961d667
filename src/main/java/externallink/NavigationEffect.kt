package externallink

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import viewmodel.ComponentFactoryKt

/**
 * Opens the app directory the target names, once the composition that shows the target is done.
 */
@Composable
fun NavigationEffect(
    @Suppress("UNUSED_PARAMETER") viewModel: ExternalLinkViewModel,
    navigationTarget: NavigationTarget,
) {
    val context = LocalContext.current
    SideEffect {
        val params = navigationTarget.directory?.let { ComponentFactoryKt(it.id, it.name) }
        context.startActivity(AppDirectoryActivity.createIntent(context, params))
    }
}

package core

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.component.AppComponent
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar

/**
 * The one pattern of the screens' Hilt_X bases: [inject] sets the screen's fields from the app
 * component before the screen's own onMAMCreate runs, and `by viewModels` builds its view models
 * from the component's factory.
 */
abstract class InjectedActivity<T : Any>(
    private val inject: AppComponent.(T) -> Unit = {},
) : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        (application as ExternalLink).component.inject(this as T)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as ExternalLink).component.viewModelFactory

    /** Hands Back to [handled]: when it returns false, the activity's own Back runs. */
    protected fun handBackTo(handled: () -> Boolean) {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handled()) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }
}

/** Lays the screen out as [layout], a toolbar over the page, the toolbar with [title] and an up arrow that runs [onUp]. */
fun Activity.setTitledContent(@StringRes title: Int?, layout: Int = R.layout.titled_screen, onUp: () -> Unit) {
    setContentView(layout)
    findViewById<CalviNorToolbar>(R.id.toolbar).apply {
        title?.let { setTitle(it) }
        setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        setOnNavigationClickListener { onUp() }
    }
}

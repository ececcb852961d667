package app.viewmodel

import android.content.Context

/** What the view models that app.config.ConfigFactory makes parameters for are made with. */
object ViewModelFactory {
    class Params(val context: Context)
}

package app.provider

import android.content.Context

/** The application's context, for the factories of view model parameters; set as the application is created. */
object ContextProvider {

    private lateinit var context: Context

    @JvmStatic
    fun get(): Context = context

    fun set(context: Context) {
        this.context = context.applicationContext
    }
}

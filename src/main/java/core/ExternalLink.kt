package core

import android.app.Application
import app.component.AppComponent
import app.provider.ContextProvider
import com.google.firebase.FirebaseApp
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application's base. It makes the app component and injects the application from it before
 * onMAMCreate runs, which it calls from onCreate as the device-management SDK's application base
 * does.
 */
abstract class ExternalLink : Application(), GeneratedComponentManager<Any> {

    lateinit var component: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // What Firebase's init provider does before the application starts: the default Firebase
        // app, from the values in resources that the google-services plugin writes.
        FirebaseApp.initializeApp(this)
        ContextProvider.set(this)
        component = AppComponent(this)
        component.inject(this)
        onMAMCreate()
    }

    open fun onMAMCreate() {
    }

    /** What Hilt's component managers of the services ask the application for. */
    override fun generatedComponent(): Any = component
}

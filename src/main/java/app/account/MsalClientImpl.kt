/*
 * Asks MSAL to build its single-account client from the given configuration resource when this
 * object is made, and publishes the client through one state flow. Creation is asynchronous, so
 * getApplication gives whatever the flow holds at that moment, while getScope hands out the flow
 * itself so callers can wait for the client.
 */
package app.account

import android.content.Context
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger

/**
 * Creates the app's single-account Microsoft sign-in client once; it is null until MSAL has
 * created it, and stays null if creation fails.
 */
class MsalClientImpl(context: Context, configFileResourceId: Int) : MsalClient {

    private val application = MutableStateFlow<ISingleAccountPublicClientApplication?>(null)

    init {
        PublicClientApplication.createSingleAccountPublicClientApplication(
            context,
            configFileResourceId,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    // The outer class is named because the callback's parameter shadows the field;
                    // setting the flow here also emits the client to collectors of getScope.
                    this@MsalClientImpl.application.value = application
                }

                override fun onError(exception: MsalException) {
                    // The failure is only logged, so collectors of getScope are never told of it.
                    Logger.error(exception, "Microsoft sign-in is unavailable")
                }
            },
        )
    }

    override fun getApplication(): ISingleAccountPublicClientApplication? = application.value

    override fun getScope(): Flow<ISingleAccountPublicClientApplication?> = application
}

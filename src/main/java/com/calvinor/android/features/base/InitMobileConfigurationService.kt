/*
 * Runs background work that initializes mobile configuration for the stored owner's tenant id and
 * client key under this app's package name. startInitService enqueues the work, and onHandleWork
 * reads the owner and calls the use case. Both lateinit fields must be assigned before work is
 * handled.
 */
package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.account.AccountScreen
import mn.ConfigurationRequest
import mn.ConfigurationServiceBase
import mobileconfig.MobileConfigurationUseCase

class InitMobileConfigurationService :
    ConfigurationServiceBase() {

    lateinit var ownerLocalDataSource: AccountScreen

    lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    /**
     * Initializes the mobile configuration of the stored owner, if any.
     */
    override fun onHandleWork(intent: Intent) {
        ownerLocalDataSource.getState()?.let {
            // The call is made directly, without runBlocking, and gets the raw id and key. Nothing
            // runs when no owner is stored.
            mobileConfigurationUseCase.initConfiguration(it.tenant.id, it.client.key, packageName)
        }
    }

    companion object {
        fun startInitService(context: Context, request: ConfigurationRequest) {
            val intent = Intent()
            when(request) {
                ConfigurationRequest.InitOrDefault -> {
                    intent.putExtra("com.example.app.extra.IS_INIT_OR_DEFAULT", true)
                    JobIntentService.enqueueWork(context, InitMobileConfigurationService::class.java, 4000, intent)
                }
            }
        }
    }
}

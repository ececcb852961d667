/*
 * Runs background work that loads the stored owner and, when one exists, initializes core mobile
 * configuration for that owner's tenant and client under this app's package name. Callers enqueue
 * it through startInitCoreService, and onHandleWork then does the initialization. Both lateinit
 * fields must be assigned before work is handled.
 */
package com.calvinor.android.features.base

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import ui.state.CoreMobileConfigurationUseCase
import app.account.AccountScreen
import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import kotlinx.coroutines.runBlocking
import mn.CoreConfigurationRequest
import mn.CoreConfigurationServiceBase

class InitCoreMobileConfigurationService :
    CoreConfigurationServiceBase() {

    lateinit var ownerLocalDataSource: AccountScreen

    lateinit var coreMobileConfigurationUseCase: CoreMobileConfigurationUseCase

    /**
     * Initializes the core mobile configuration of the stored owner, if any.
     */
    override fun onHandleWork(intent: Intent) {
        ownerLocalDataSource.getState()?.let {
            // runBlocking holds the work thread until initConfiguration completes, so onHandleWork
            // returns only after the initialization has finished.
            runBlocking {
                coreMobileConfigurationUseCase.initConfiguration(TenantId(it.tenant.id), ClientKey(it.client.key), packageName)
            }
        }
    }

    companion object {
        fun startInitCoreService(context: Context, request: CoreConfigurationRequest) {
            val intent = Intent()
            when(request) {
                // This request sets a true flag on the intent and enqueues the work under job id
                // 9000.
                CoreConfigurationRequest.InitCoreOrDefault -> {
                    intent.putExtra("com.example.app.extra.IS_INIT_CORE_OR_DEFAULT", true)
                    JobIntentService.enqueueWork(context, InitCoreMobileConfigurationService::class.java, 9000, intent)
                }
            }
        }
    }
}

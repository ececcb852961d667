/*
 * Asks the person to confirm connecting to the connector named in its intent, using a Compose
 * screen inside the app theme. The result is set to RESULT_CANCELED before anything is shown. The
 * Connect button is the only path that replaces it with RESULT_OK before finishing. Callers build
 * the intent with createIntent and read the outcome as an activity result.
 */
package com.calvinor.android.features.connector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.AppTheme

/**
 * Asks the person whether to connect their account to a connector an extension's micro-app
 * asked for. Connecting ends the screen with RESULT_OK, anything else with RESULT_CANCELED.
 */
class ConnectorActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // A missing extra becomes an empty string, which the prompt then shows in place of a
        // connector name.
        val connectorId = intent.getStringExtra(EXTRA_CONNECTOR_ID).orEmpty()
        // Set first, so Back, Cancel or any other exit returns RESULT_CANCELED unless Connect
        // overwrites it.
        setResult(RESULT_CANCELED)
        setContent {
            AppTheme {
                Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Text("Connect your account")
                    Text("An app in this space asks to connect to $connectorId on your behalf.")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Finishes with the RESULT_CANCELED already set.
                        TextButton(onClick = { finish() }) { Text("Cancel") }
                        // The result has to be set before finish() for the caller to receive
                        // RESULT_OK.
                        Button(onClick = {
                            setResult(RESULT_OK)
                            finish()
                        }) { Text("Connect") }
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_CONNECTOR_ID = "com.hm.thecircle.extra.CONNECTOR_ID"
        private const val EXTRA_EXTENSION_ID = "com.hm.thecircle.extra.EXTENSION_ID"

        /**
         * Builds the intent this screen expects, with both ids as extras.
         */
        fun createIntent(context: Context, connectorId: String, extensionId: String): Intent =
            Intent(context, ConnectorActivity::class.java)
                .putExtra(EXTRA_CONNECTOR_ID, connectorId)
                .putExtra(EXTRA_EXTENSION_ID, extensionId)
    }
}

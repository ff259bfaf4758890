/*
 * Builds a new AppSync client on each call, configured from the AWSConfiguration read through the
 * given context; nothing is cached between calls.
 */
package de.sytevia.tifosi.network

import android.content.Context

import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient

class AppSyncClient {

    /** The client of the AppSync API that res/raw/awsconfiguration.json names. */
    fun get(context: Context): AWSAppSyncClient? {
        return AWSAppSyncClient.builder()
                .context(context)
                .awsConfiguration(AWSConfiguration(context))
                .build()
    }
}

// Stand-in for the AppSync client (not served): it posts a query and its variables as JSON to the
// ApiUrl of the configuration's AppSync section, with its ApiKey, and reads the answer's data.
package com.amazonaws.mobileconnectors.appsync

import android.content.Context

import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException

import org.json.JSONObject

import java.net.HttpURLConnection
import java.net.URL

import kotlin.concurrent.thread

class AWSAppSyncClient private constructor(private val apiUrl: String, private val apiKey: String) {

    fun <D> query(query: Query<D>): GraphQLCall<D> = object : GraphQLCall<D> {
        // The fetcher is ignored here and the same call comes back, unlike the real AppSync call,
        // which uses the given fetcher.
        override fun responseFetcher(fetcher: AppSyncResponseFetchers) = this

        override fun enqueue(callback: GraphQLCall.Callback<D>) {
            thread {
                val data = try {
                    query.parseData(post(query).getJSONObject("data"))
                } catch (e: Exception) {
                    callback.onFailure(ApolloException("Failed to execute http call", e))
                    return@thread
                }
                callback.onResponse(Response(data))
            }
        }
    }

    private fun post(query: Query<*>): JSONObject {
        val connection = URL(apiUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("x-api-key", apiKey)
        val body = JSONObject().put("query", query.queryDocument()).put("variables", JSONObject(query.variables()))
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    }

    class Builder {
        private var configuration: AWSConfiguration? = null

        /**
         * The context is dropped here, unlike the real builder, which keeps it and needs one to
         * build.
         */
        fun context(context: Context) = this

        fun awsConfiguration(configuration: AWSConfiguration) = apply { this.configuration = configuration }

        fun build(): AWSAppSyncClient {
            val appSync = configuration!!.optJsonObject("AppSync")
            return AWSAppSyncClient(appSync.getString("ApiUrl"), appSync.optString("ApiKey"))
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

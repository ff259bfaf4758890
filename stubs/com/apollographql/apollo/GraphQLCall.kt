// Stand-in for the Apollo GraphQL client (not served): a query call that is sent once.
package com.apollographql.apollo

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException

interface GraphQLCall<T> {
    fun responseFetcher(fetcher: AppSyncResponseFetchers): GraphQLCall<T>

    /** Sends the call on a background thread and hands the answer or the failure to callback. */
    fun enqueue(callback: Callback<T>)

    abstract class Callback<T> {
        abstract fun onResponse(response: Response<T>)
        abstract fun onFailure(e: ApolloException)
    }
}

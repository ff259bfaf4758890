// Stand-in for the Apollo GraphQL client (not served): a query's answer.
package com.apollographql.apollo.api

class Response<T>(private val data: T?) {
    fun data(): T? = data
}

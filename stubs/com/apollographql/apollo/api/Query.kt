// Stand-in for the Apollo GraphQL client that the AppSync client carries (not served): a query's
// document, its variables, and how its answer's data is read.
package com.apollographql.apollo.api

import org.json.JSONObject

interface Query<D> {
    fun queryDocument(): String
    fun variables(): Map<String, Any?>
    fun parseData(data: JSONObject): D
}

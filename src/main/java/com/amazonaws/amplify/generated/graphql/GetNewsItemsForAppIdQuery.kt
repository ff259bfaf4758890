// The app's query of the AppSync API's getNewsItemsForAppId, as the schema's code generator
// would give it, in its plainest form.
package com.amazonaws.amplify.generated.graphql

import com.apollographql.apollo.api.Query

import org.json.JSONObject

/**
 * Built only through builder(), since the constructor is private; its one variable, app_id, goes
 * out under the name the document declares.
 */
class GetNewsItemsForAppIdQuery private constructor(private val app_id: String) : Query<GetNewsItemsForAppIdQuery.Data> {

    override fun queryDocument() = QUERY_DOCUMENT

    override fun variables(): Map<String, Any?> = mapOf("app_id" to app_id)

    override fun parseData(data: JSONObject): Data {
        // optJSONArray gives null when the field is missing, null or not an array, so Data then
        // holds null, while an empty array yields an empty list.
        val items = data.optJSONArray("getNewsItemsForAppId") ?: return Data(null)
        return Data((0 until items.length()).map {
            val item = items.getJSONObject(it)
            // getString throws when any of the four fields is missing or null, so one incomplete
            // item fails the whole parse.
            NewsItemsForAppId(item.getString("id"), item.getString("title"), item.getString("link"), item.getString("date"))
        })
    }

    class Builder {
        private var app_id = ""

        fun app_id(app_id: String) = apply { this.app_id = app_id }

        /**
         * build does not check that app_id was set.
         */
        fun build() = GetNewsItemsForAppIdQuery(app_id)
    }

    class Data(val newsItemsForAppId: List<NewsItemsForAppId>?)

    data class NewsItemsForAppId(private val id: String, private val title: String, private val link: String, private val date: String) {
        fun id() = id
        fun title() = title
        fun link() = link
        fun date() = date
    }

    companion object {
        const val QUERY_DOCUMENT = "query GetNewsItemsForAppId(\$app_id: String!) { getNewsItemsForAppId(app_id: \$app_id) { id title link date } }"

        fun builder() = Builder()
    }
}

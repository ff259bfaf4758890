package de.sytevia.tifosi.network

import android.util.Log

import de.sytevia.tifosi.model.MatchItem
import de.sytevia.tifosi.model.TableItem

import org.json.JSONArray
import org.json.JSONObject

import java.net.URL

/**
 * Loads the JSON feeds with a blocking GET. An empty or bad URL, a failed request or a feed that
 * can't be read gives an empty list.
 */
object Request {

    fun matches(url: String): List<MatchItem> = load(url) {
        MatchItem(it.getString("datum"), it.getString("heim"), it.getString("gast"), it.getString("ergebnis"), it.getString("ticker"))
    }

    fun table(url: String): List<TableItem> = load(url) {
        TableItem(it.getInt("platz"), it.getString("team"), it.getInt("spiele"), it.getInt("punkte"))
    }

    private fun <T> load(url: String, item: (JSONObject) -> T): List<T> {
        return try {
            val array = JSONArray(URL(url).readText())
            (0 until array.length()).map { item(array.getJSONObject(it)) }
        } catch (e: Exception) {
            Log.e("Request", "$url: $e")
            emptyList()
        }
    }
}

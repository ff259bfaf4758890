// Stand-in for the app's data servers: the hosts of the JSON feeds and the AppSync news API. A
// small HTTP server on a free local port serves the files under stubs/data by their path and
// answers getNewsItemsForAppId from stubs/data/news.json. start() sends Java's plain-HTTP requests
// to it through the http.proxyHost and http.proxyPort settings, so the URLs in the code stay.
package dataserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import org.json.JSONArray
import org.json.JSONObject

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object DataServer {
    private val dataDir = File("stubs/data")
    private var server: HttpServer? = null

    /** Starts the server once and routes plain HTTP to it; returns its port. */
    @Synchronized
    fun start(): Int {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val file = File(dataDir, exchange.requestURI.path)
                if (file.isFile) answer(exchange, 200, file.readBytes()) else answer(exchange, 404, ByteArray(0))
            }
            createContext("/graphql") { exchange ->
                val request = JSONObject(exchange.requestBody.bufferedReader().readText())
                val appId = request.getJSONObject("variables").optString("app_id")
                val news = JSONArray(File(dataDir, "news.json").readText())
                val items = JSONArray()
                for (i in 0 until news.length()) {
                    if (news.getJSONObject(i).optString("app_id") == appId) items.put(news.getJSONObject(i))
                }
                val data = JSONObject().put("getNewsItemsForAppId", items)
                answer(exchange, 200, JSONObject().put("data", data).toString().toByteArray())
            }
            start()
        }
        server = running
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", running.address.port.toString())
        return running.address.port
    }

    private fun answer(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

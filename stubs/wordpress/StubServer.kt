// Stand-in for the WordPress REST server that the catalog reads. It answers
// GET /wp-json/wp/v2/posts?include=&per_page= from posts.json, in include's order, and serves the
// files/ folder that the posts' urls name; those urls are made absolute to this server.
// Start by hand: mvn -q compile exec:java -Dexec.mainClass=wordpress.StubServerKt -Dstub.port=8080
package wordpress

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(port: Int, val dir: File = File("stubs/wordpress")) {
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base get() = "http://127.0.0.1:${server.address.port}/wp-json/wp/v2/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = when {
            path == "/wp-json/wp/v2/posts" -> posts(exchange.requestURI.rawQuery.orEmpty(), "http://" + exchange.requestHeaders.getFirst("Host"))
            path.startsWith("/files/") -> File(dir, path).takeIf { it.isFile }?.readBytes()
            else -> null
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun posts(query: String, host: String): ByteArray {
        val params = query.split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val all = JsonParser.parseString(File(dir, "posts.json").readText()).asJsonArray.map { it.asJsonObject }
        val ids = params["include"]?.split(',')?.map { it.trim().toInt() } ?: all.map { it["id"].asInt }
        val result = JsonArray()
        // Other query parameters, such as page or orderby, are ignored here. Posts come back in
        // include's order, or in posts.json order when include is absent, whereas WordPress sorts
        // by date, newest first, unless orderby=include is given.
        ids.mapNotNull { id -> all.firstOrNull { it["id"].asInt == id } }
            .take(params["per_page"]?.toInt() ?: 10)
            .forEach { post ->
                absolute(post, "jetpack_featured_media_url", host)
                post["meta_box"].asJsonObject["download_files"].asJsonArray.forEach { absolute(it.asJsonObject, "url", host) }
                result.add(post)
            }
        return result.toString().toByteArray()
    }

    private fun absolute(json: JsonObject, key: String, host: String) {
        val value = json[key].asString
        if (value.startsWith("/")) json.addProperty(key, host + value)
    }
}

fun main() {
    println("WordPress stand-in at " + StubServer(Integer.getInteger("stub.port", 8080)).base)
}

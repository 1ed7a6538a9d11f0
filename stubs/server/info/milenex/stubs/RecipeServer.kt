// Stand-in for the recipe web service that the app calls under BaseUrl + "/rest/", which can't be had
// here: a small HTTP server on this machine (the JDK's) serving recipe descriptions, paged and per
// language, and recipe details by id, from stubs/server/recipes.json. A language without data of its
// own answers in English; an unknown id or path answers 404. Under /images/recipes/{size}/ it answers
// each image file name that the data lists with one placeholder picture, stubs/server/placeholder.png.
package info.milenex.stubs

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class RecipeServer(dataFile: File = File("stubs/server/recipes.json"),
                   imageFile: File = File("stubs/server/placeholder.png")) : Closeable {

    private val mapper = ObjectMapper()
    private val data: JsonNode = mapper.readTree(dataFile)
    private val image = imageFile.readBytes()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL the app's milenex.baseUrl setting takes, e.g. http://127.0.0.1:40123 */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        for ((path, handler) in listOf("/rest/recipes" to ::answer, "/images/recipes/" to ::answerImage)) {
            server.createContext(path) { exchange ->
                try {
                    handler(exchange)
                } finally {
                    exchange.close()
                }
            }
        }
        server.start()
    }

    private fun answerImage(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/images/recipes/").split("/")
        if (path.size != 2 || data["recipes"].none { recipe -> recipe["images"].any { it.asText() == path[1] } }) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, image.size.toLong())
        exchange.responseBody.write(image)
    }

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val language = query["language"] ?: "en"
        val id = exchange.requestURI.path.removePrefix("/rest/recipes").trim('/')
        val body: JsonNode? = if (id.isEmpty()) descriptions(language, query["page"]?.toInt(), query["per-page"]?.toInt())
            else data["recipes"].firstOrNull { it["id"].asText() == id }?.let { details(it, language) }
        val bytes = if (body == null) "{\"status\":404}".toByteArray() else mapper.writeValueAsBytes(body)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Every description, or page P (the first is 1) of N. */
    private fun descriptions(language: String, page: Int?, perPage: Int?): JsonNode {
        val all = data["recipes"].map { description(it, language) }
        val shown = if (page == null) all else (perPage ?: DEFAULT_PER_PAGE).let { all.drop((page - 1) * it).take(it) }
        return mapper.createArrayNode().addAll(shown)
    }

    private fun texts(recipe: JsonNode, language: String): JsonNode = recipe[language] ?: recipe["en"]

    private fun param(id: Int, language: String): JsonNode = mapper.createObjectNode()
        .put("recipe_param_id", id)
        .put("name", data["params"][id.toString()]?.let { it[language] ?: it["en"] }?.asText() ?: "")

    private fun description(recipe: JsonNode, language: String): ObjectNode {
        val node = mapper.createObjectNode()
        for (field in listOf("id", "difficulty", "preparation_time", "waiting_time")) node.set<JsonNode>(field, recipe[field])
        node.put("name", texts(recipe, language)["name"].asText())
        node.put("total_time", recipe["preparation_time"].asInt() + recipe["waiting_time"].asInt())
        recipe["images"].firstOrNull()?.asText()?.let { image ->
            val mainImage = node.putObject("main_image")
            for (size in listOf(175, 350, 700, 1400)) mainImage.put("url_$size", "$baseUrl/images/recipes/$size/$image")
        }
        val diet = recipe["diet"].asInt()
        if (diet != 0) node.set<JsonNode>("diet", param(diet, language))
        node.putArray("meals").addAll(recipe["meals"].map { param(it.asInt(), language) })
        node.putArray("courses").addAll(recipe["courses"].map { param(it.asInt(), language) })
        return node
    }

    private fun details(recipe: JsonNode, language: String): JsonNode {
        val texts = texts(recipe, language)
        val node = mapper.createObjectNode()
        for (field in listOf("id", "difficulty", "preparation_time", "waiting_time", "original_servings")) {
            node.put(field, recipe[field].asText())
        }
        for (field in listOf("name", "meta_description", "note", "health_note", "preparation_alt")) {
            node.set<JsonNode>(field, texts[field])
        }
        node.put("requested_servings", recipe["original_servings"].asText())
        node.putArray("steps").addAll(texts["steps"].map { mapper.createObjectNode().put("work_step", it.asText()) })
        node.putArray("ingredients").addAll(texts["ingredients"].mapIndexed { index, it ->
            mapper.createObjectNode().put("id", (index + 1).toString()).put("sub_heading", it[0].asText())
                .put("name", it[1].asText()).put("unit", it[2].asText()).put("amount", it[3].asText())
        })
        node.putArray("images").addAll(recipe["images"].map { mapper.createObjectNode().put("image", it.asText()) })
        return node
    }

    override fun close() = server.stop(0)

    companion object {
        const val DEFAULT_PER_PAGE = 20
    }
}

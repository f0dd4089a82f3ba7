// Stand-in for the servers the app talks to, which cannot be had here: its own backend
// (ApiHosts type 1: agreement list, config records, feedback) and the image-process service
// (type 3: five picture effects). It serves on 127.0.0.1 and points ApiHosts at itself through
// the system property "api.host". Its agreement pages and config records are read from
// backend.json beside it.
package backend

import com.app.api.ApiResponse
import com.garvanix.iuyeeyxs.ConfigQuery
import com.garvanix.iuyeeyxs.ConfigRecord
import com.garvanix.iuyeeyxs.FeedbackRequest
import com.garvanix.iuyeeyxs.ImageLog
import com.garvanix.iuyeeyxs.ProtocolConfig

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

/**
 * Unlike the real image-process service, no access token is asked for or checked here, and each
 * effect is a fixed per-pixel colour mapping of the sent picture rather than the service's own
 * processing.
 */
object BackendServer {
    private val gson = Gson()
    private val logIds = AtomicLong(1000)
    private var server: HttpServer? = null
    private class Data(val protocols: Map<Int, String>, val configs: List<ConfigRecord>)

    private fun data() = gson.fromJson(java.io.File("stubs/backend/backend.json").readText(), Data::class.java)

    /** The feedback received, in order. */
    val feedback = CopyOnWriteArrayList<FeedbackRequest>()

    /** Config records by key; the version record announces the app's own version. */
    val configs = ConcurrentHashMap<String, ConfigRecord>()

    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            it.createContext("/") { exchange -> exchange.use { handle(it) } }
            it.start()
            server = it
        }
        data().configs.forEach { configs.putIfAbsent(it.configKey!!, it) }
        val base = "http://127.0.0.1:${running.address.port}/"
        System.setProperty("api.host", base)
        return base
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val base = System.getProperty("api.host")
        val answer: Any = when {
            path.endsWith("protocol/config/getConfig.json") -> ApiResponse(200, "ok", data().protocols.map { (type, name) ->
                ProtocolConfig().apply { protocolType = type; protocolUrl = "${base}page/$name.html" }
            })
            path.endsWith("configInfo/list.json") -> {
                val record = configs[gson.fromJson(body, ConfigQuery::class.java)?.configKey]
                if (record == null) ApiResponse(404, "no such config", null) else ApiResponse(200, "ok", record)
            }
            path.endsWith("feedback/add.json") -> {
                val request = gson.fromJson(body, FeedbackRequest::class.java)
                if (request?.content.isNullOrBlank()) ApiResponse(400, "content is empty", null)
                else ApiResponse(200, "ok", "ok").also { feedback.add(request) }
            }
            path.startsWith("/page/") -> {
                val html = "<html><body><h1>${path.removePrefix("/page/").removeSuffix(".html")}</h1></body></html>"
                return reply(exchange, 200, "text/html", html)
            }
            path.startsWith("/rest/2.0/image-process/v1/") -> {
                val form = body.split('&').associate {
                    it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
                }
                val picture = form["image"]?.let { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(it))) }
                    ?: return reply(exchange, 200, "application/json", """{"error_code":216201,"error_msg":"image format error"}""")
                val out = ByteArrayOutputStream()
                ImageIO.write(effect(path.substringAfterLast('/'), picture), "jpg", out)
                ImageLog().apply { log_id = logIds.incrementAndGet(); image = Base64.getEncoder().encodeToString(out.toByteArray()) }
            }
            else -> return reply(exchange, 404, "text/plain", "not found")
        }
        reply(exchange, 200, "application/json", gson.toJson(answer))
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Each effect works on the picture it is sent; the quality enhancement doubles its size. */
    private fun effect(name: String, source: BufferedImage): BufferedImage {
        if (name == "image_quality_enhance") {
            val out = BufferedImage(source.width * 2, source.height * 2, BufferedImage.TYPE_INT_RGB)
            out.createGraphics().apply {
                setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
                drawImage(source, 0, 0, out.width, out.height, null)
                dispose()
            }
            return out
        }
        val rgb = source.getRGB(0, 0, source.width, source.height, null, 0, source.width)
        val low = IntArray(3) { c -> rgb.minOf { channel(it, c) } }
        val high = IntArray(3) { c -> rgb.maxOf { channel(it, c) } }
        for (i in rgb.indices) {
            val pixel = IntArray(3) { channel(rgb[i], it) }
            val luma = (pixel[0] * 299 + pixel[1] * 587 + pixel[2] * 114) / 1000
            val mapped = when (name) {
                // a warm tone laid over the brightness
                "colourize" -> intArrayOf(luma * 11 / 10 + 20, luma, luma * 4 / 5)
                // each channel stretched to the full range
                "dehaze" -> IntArray(3) { (pixel[it] - low[it]) * 255 / maxOf(1, high[it] - low[it]) }
                // flat areas of colour: four levels a channel
                "selfie_anime" -> IntArray(3) { pixel[it] / 64 * 85 }
                // three levels a channel, with the colour pushed away from grey
                else -> IntArray(3) { (luma + (pixel[it] - luma) * 2).coerceIn(0, 255) / 86 * 127 }
            }
            rgb[i] = mapped.fold(0xFF) { acc, value -> (acc shl 8) or value.coerceIn(0, 255) }
        }
        return BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_RGB).apply {
            setRGB(0, 0, width, height, rgb, 0, width)
        }
    }

    private fun channel(pixel: Int, index: Int) = (pixel shr (16 - 8 * index)) and 0xFF
}

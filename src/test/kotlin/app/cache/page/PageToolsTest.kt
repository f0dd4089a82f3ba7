/*
 * Builds each utility directly under Robolectric and checks what comes out: stored and read-back
 * values, measured sizes, encoded bytes, parsed numbers, socket round trips and timer callbacks.
 * The application is read afresh on each access, and Koin is stopped after every test, so no test
 * depends on a Koin context left by another.
 */
package app.cache.page

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import app.cookbook.recipe.Ingredient
import app.location.tracking.PrefsCache
import app.countdown.timer.core.CountDownTimer
import app.countdown.timer.core.TimerListener
import com.amap.api.location.DPoint
import com.sybelix.ui.widget.CornerConstraintLayout
import com.yx.camera.tiantian.R
import lib.codec.numeric.NumberParser
import sdk.core.client.ouid.ouid.ouid.ActionCallback as OuidClient
import com.yx.camera.tiantian.waitFor
import socket.SocketUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Calendar

/** Stored through DbManager, as a model of the app would. */
@Table(name = "visits")
class Visit {
    @Column(name = "place", type = 6) var place: String? = null
    @Column(name = "count", type = 2) var count: Int = 0
}

class VisitModel : Model() {
    override fun getDbName() = "visits.db"
    override fun createTables(db: SQLiteDatabase) = db.execSQL("CREATE TABLE visits (place TEXT, count INTEGER)")
}

/** The public calls of app/cache/page, the countdown timer, the list cache and the square layout, which no screen reaches this way. */
@RunWith(RobolectricTestRunner::class)
class PageToolsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Koin refuses a second start while one is running, so the global context is stopped after
        // each test.
        stopKoin()
    }

    @Test
    fun securePrefsKeepsAValueEncryptedAndReadsItBack() {
        val prefs = SecurePrefs("12345")
        prefs.putSecureString(app, "token", "abc-123")
        assertEquals("abc-123", prefs.getSecureString(app, "token"))
        // digit-only names share one file, and the value is not stored in plain text
        assertEquals("abc-123", SecurePrefs("987").getSecureString(app, "token"))
        // Looks through every stored value of the file for the plain text, not just the value
        // under one key.
        assertFalse(app.getSharedPreferences(prefs.prefsName, 0).all.values.contains("abc-123"))
    }

    @Test
    fun prefsCacheReadsAStoredListBackAsItsElements() {
        PrefsCache.getInstance().putList("ingredients", listOf(Ingredient("蛋", "2个")))
        assertEquals("蛋", PrefsCache.getInstance().getList("ingredients", Ingredient::class.java)[0].name)
    }

    @Test
    fun squareLayoutFollowsANewParentSize() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.square, "true").build()
        val layout = CornerConstraintLayout(app, attrs)
        // Wider, then taller: 200x100 should measure 100x100 and 80x300 should measure 80x80, with
        // the smaller side winning each time.
        val sides = listOf(200 to 100, 80 to 300).map { (width, height) ->
            layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
            layout.measuredWidth to layout.measuredHeight
        }
        assertEquals(listOf(100 to 100, 80 to 80), sides)
    }

    @Test
    fun dbManagerInsertsThenUpdatesTheMatchingRow() {
        val db = DbManager(app, VisitModel())
        // The where clause picks the row to update. The second park save overwrites the first
        // instead of adding a row, and the shop save matches nothing and so inserts.
        db.save(Visit().apply { place = "park"; count = 1 }, "place = 'park'")
        db.save(Visit().apply { place = "park"; count = 2 }, "place = 'park'")
        db.save(Visit().apply { place = "shop"; count = 5 }, "place = 'shop'")
        val parks = db.query("place = 'park'", Visit::class.java)
        assertEquals(listOf(2), parks.map { it.count })
        assertEquals(5, db.query("place = 'shop'", Visit::class.java).single().count)
    }

    @Test
    fun cellInfoIsEncodedAgainFromAnEmptyBuffer() {
        val source = CellSource().apply { cellId = 7; latitude = 39.9087; longitude = 116.3975; mcc = 460; mnc = 0; signal = -80; type = 3 }
        val group = CellCollector.CellGroup().apply {
            primaryCells.add(LteCell(true, false).apply { mcc = 460; lac = 4100; cid = 221 })
            neighborCells.add(GsmCell(false, false).apply { lac = 4101; cid = 12 })
        }
        val neighbors = listOf(CellRecord().apply { id = 7; signal = -80 }, CellRecord().apply { id = 9; signal = -95 })
        val encoder = CellInfoEncoder()
        val bare = encoder.encode(source, null, 7, null)
        val full = encoder.encode(source, group, 7, neighbors)
        assertTrue(full.size > bare.size)
        // the header reads back: zig-zag varints in the order the encoder writes them
        var at = 0
        // Reads nine varints, 7 low bits per byte, where a set high bit means another byte
        // follows. It then zig-zag decodes them (0, 1, 2, 3 become 0, -1, 1, -2). For -80, the
        // bytes 0x9F 0x01 give 159, and 79 xor -1 is -80.
        val header = List(9) {
            var raw = 0L
            var shift = 0
            do { val b = full[at++].toInt(); raw = raw or ((b and 0x7F).toLong() shl shift); shift += 7 } while (b and 0x80 != 0)
            (raw ushr 1) xor -(raw and 1)
        }
        assertEquals(listOf(0L, 7L, 39908700L, 116397500L, 460L, 0L, -80L, 0L, 3L), header)
        // Encoding the same input again gives identical bytes, so nothing from earlier calls stays
        // in the encoder. Changing only mcc changes the bytes.
        assertArrayEquals(bare, encoder.encode(source, null, 7, null))
        assertNotEquals(bare.toList(), encoder.encode(source.apply { mcc = 461 }, null, 7, null).toList())
    }

    @Test
    fun payloadChainPrefixesTheHeaderAndDeviceInfoThenEncodes() {
        val chain = DeviceInfoProvider(app, PrefixHeaderWriter(PayloadEncryptStep())).apply { data = "cells".toByteArray() }
        val text = String(Base64.decode(chain.run(), Base64.NO_WRAP))
        // Expects digit groups of eight and six, then a 36-character id of hex digits and hyphens,
        // then anything ending in the payload. DOT_MATCHES_ALL lets the middle cross line breaks.
        assertTrue(text.matches(Regex("\\d{8} \\d{6} [0-9a-f-]{36} .*cells", RegexOption.DOT_MATCHES_ALL)))
    }

    @Test
    fun rulesFollowTheirParent() {
        val folder = File(app.cacheDir, "logs").apply { mkdirs() }
        repeat(30) { File(folder, "$it.log").writeText("x") }
        // With 30 files, the result follows the parent provider, whether true or false.
        assertTrue(FileCountCondition(folder.path, ConstantFlagProvider(true)).isEnabled)
        assertFalse(FileCountCondition(folder.path, ConstantFlagProvider(false)).isEnabled)
        File(folder, "0.log").delete()
        // With 29 files and no parent, the condition is off. Counting at a file's path instead of
        // a folder gives 0.
        assertFalse(FileCountCondition(folder.path, null).isEnabled)
        assertEquals(0, FileCountCondition.countFiles(File(folder, "1.log").path))
        assertTrue(ConnectivityChecker(app).apply { enabled = true }.isEnabled)
    }

    @Test
    fun hostsDistancesOffsetsAndTimes() {
        val host = object : DualStackHostProvider() {
            var base = "https://api.example.com/v1?a=1"
            override fun getBaseUrl() = base
        }
        // A dualstack- prefix goes on the host, with path and query kept. A URL that already has
        // the prefix is left as is.
        assertEquals("https://dualstack-api.example.com/v1?a=1", host.url)
        host.base = host.url
        assertEquals(host.base, host.url)

        // one degree of longitude at the equator is about 111 km
        assertEquals(111_319.0, GeoDistance.distance(0.0, 0.0, 1.0, 0.0), 5.0)

        // Taipei is shifted, Beijing is not
        val taipei = TaiwanCoordinateOffset.offset(DPoint(25.033, 121.565))
        assertTrue(taipei.latitude != 25.033 && Math.abs(taipei.latitude - 25.033) < 0.01)
        val beijing = DPoint(39.9, 116.4)
        // Identity, not equality: a point outside the shifted area comes back as the same object.
        assertTrue(TaiwanCoordinateOffset.offset(beijing) === beijing)

        // a clock years off keeps its time of day on the real day; 23:30 against 00:10 goes back a day
        val real = Calendar.getInstance().apply { set(2026, 0, 2, 0, 10, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        val wrong = Calendar.getInstance().apply { set(2019, 5, 5, 23, 30, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // real minus 40 minutes is 23:30 the day before. With 10 as the last argument, the wrong
        // timestamp is expected back untouched.
        assertEquals(real - 40 * 60_000, TimeUtils.adjustTimestamp(wrong, real, 1))
        assertEquals(wrong, TimeUtils.adjustTimestamp(wrong, real, 10))
    }

    @Test
    fun numbersParseWithinTheirRange() {
        assertEquals(42, NumberParser.parseInt(" 42 ", 1, 100, -1))
        assertEquals(-1, NumberParser.parseInt("420", 1, 100, -1))
        assertEquals(-1, NumberParser.parseInt("4x", 1, 100, -1))
        // Flag 4 lifts the upper bound, so 5000 passes despite end 100. Flag 2 raises the lower
        // bound to 1, so 0 fails even though start is 0.
        assertEquals(5000, NumberParser.parseIntWithDefaults("5000", 1, 100, -1, 4, null))
        assertEquals(-1L, NumberParser.parseLongWithDefaults("0", 0, 100, -1, 2, null))
        assertTrue(NumberParser.parseBoolean(" true", false))
        assertTrue(NumberParser.parseBoolean(null, true))
    }

    @Test
    fun bytesCrossASocket() {
        // Port 0 takes a free loopback port. The kernel completes the connection before accept, so
        // one thread can both connect and accept.
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { server ->
            val client = java.net.Socket(server.inetAddress, server.localPort)
            val accepted = server.accept()
            // flush moves the buffered bytes onto the socket. Without it, the read below would
            // block waiting for them.
            SocketUtils.wrapChannel(SocketUtils.sinkOf(client)).sink.apply { writeUtf8("菜谱 42\n"); flush() }
            assertEquals("菜谱 42", SocketUtils.buffer(SocketUtils.sourceOf(accepted)).source.readUtf8Line())
            client.close()
            accepted.close()
        }
    }

    @Test
    fun deviceIdentifierNeedsInitThenStaysTheSame() {
        assertTrue(runCatching { OuidClient.getOuid(app) }.isFailure)
        OuidClient.init(app)
        assertEquals(OuidClient.getOuid(app), OuidClient.getOuid(app))
        assertTrue(OuidClient.getOuid(app).isNotEmpty())
    }

    @Test
    fun countdownTicksDownToZeroThenFinishes() {
        val events = mutableListOf<String>()
        val timer = CountDownTimer(300, 100)
        timer.setListener(object : TimerListener {
            override fun onTick(millisUntilFinished: Long) { events.add("$millisUntilFinished") }
            override fun onFinish() { events.add("finish") }
            override fun onCancel() { events.add("cancel") }
        })
        timer.start()
        waitFor { "finish" in events }
        // A 300 ms run at 100 ms is expected to tick four times, counting both start and end,
        // before finish.
        assertEquals(listOf("300", "200", "100", "0", "finish"), events)
        timer.start()
        timer.cancel()
        // Idling the main looper runs what is queued on it before the last event is checked.
        ShadowLooper.idleMainLooper()
        assertEquals("cancel", events.last())
    }
}

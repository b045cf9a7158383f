/*
 * Tests that push EventBuilder events through EventTracker and check the JSONObjects it exports.
 * Most tests capture exports with a CallbackOutputExporter. The last test instead redirects
 * System.out to read what StandardOutputExporter prints. The assertions cover header fields, value
 * types, nesting, client-id handling, default options and encryption.
 */
package org.nortador.dataplatform

import org.json.JSONArray
import org.json.JSONObject
import org.nortador.dataplatform.encryptor.Encryptor
import org.nortador.dataplatform.encryptor.MaskEncryptor
import org.nortador.dataplatform.encryptor.NullEncryptor
import org.nortador.dataplatform.exporter.CallbackOutputExporter
import org.nortador.dataplatform.exporter.StandardOutputExporter
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Instant
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class EventTrackerTest {

    /**
     * Builds a new tracker on each call so that default options never carry over between tests.
     * The list is returned as soon as tracking ends, so callers rely on the exporter having run
     * during track, in the same order as the events.
     */
    private fun track(vararg events: EventBuilder, encryptor: Encryptor = MaskEncryptor()): List<JSONObject> {
        val exported = mutableListOf<JSONObject>()
        val tracker = EventTracker("producer", encryptor, CallbackOutputExporter { exported.add(it) })
        events.forEach { tracker.track(it) }
        return exported
    }

    @Test
    fun createFillsHeaderAndTypedSettersKeepTheirTypes() {
        val before = System.currentTimeMillis()
        // Destructuring into three values assumes that each of the three events produces exactly
        // one export.
        val (plain, dated, request) = track(
            EventBuilder.create("search").set("count", 3).set("size", 5_000_000_000L).set("ok", true)
                .setIntents(listOf("a", "b")).setModalityType(ModalityType.THIRD_PARTY_MOUSE)
                .setOutcomeType(OutcomeType.BLOCKED),
            EventBuilder.create("search", Instant.ofEpochMilli(42), "id-1"),
            EventBuilder.create("search", "req-1"),
        )
        assertEquals("search", plain.getString("eventTypeId"))
        assertEquals("DATA_PLATFORM", plain.getString("destination"))
        // 36 characters is the length of a canonical hyphenated UUID string.
        assertEquals(36, plain.getString("uuid").length)
        // With no Instant given, the timestamp must be no earlier than the time captured just
        // before tracking.
        assertTrue(plain.getLong("timestamp") >= before)
        assertEquals(3, plain.get("count"))
        // 5,000,000,000 is outside Int range, so this checks that the value stays a Long in the
        // JSON.
        assertEquals(5_000_000_000L, plain.get("size"))
        assertEquals(true, plain.get("ok"))
        assertEquals(listOf<Any>("a", "b"), (plain.get("intents") as JSONArray).toList())
        // The exported value differs from the enum constant's name, THIRD_PARTY_MOUSE.
        assertEquals("3RD_PARTY_MOUSE", plain.get("modalityType"))
        assertEquals("BLOCKED", plain.get("outcomeType"))
        assertEquals(42L, dated.get("timestamp"))
        assertEquals("id-1", dated.get("uuid"))
        assertEquals("req-1", request.get("requestId"))
    }

    @Test
    fun subMessagesBecomeNestedObjectsAndArrays() {
        val (json) = track(EventBuilder.create("t")
            .set("one", EventBuilder.subMessage().setEncrypted("secret", "hello world"))
            .set("many", listOf(EventBuilder.subMessage().set("n", 1), EventBuilder.subMessage().set("n", 2))))
        // The MaskEncryptor turns "hello world" (11 chars) into "h*********d": the first and last
        // characters are kept and the 9 between them become stars.
        assertEquals("{\"secret\":\"h*********d\"}", json.getJSONObject("one").toString())
        assertEquals("[{\"n\":1},{\"n\":2}]", json.getJSONArray("many").toString())
    }

    @Test
    fun clientIdGivesUserIdOrSkipsTheEvent() {
        // All three events still export, but the one with two "--" separators gets no userId.
        val (withSession, plain, tooMany) = track(
            EventBuilder.create("t").setClientId("sub--session"),
            EventBuilder.create("t").setClientId("sub"),
            EventBuilder.create("t").setClientId("a--b--c"),
        )
        assertEquals("sub", withSession.get("userId"))
        assertEquals("sub", plain.get("userId"))
        assertFalse(tooMany.has("userId"))
        // A client id with this session part makes track export nothing at all.
        assertEquals(0, track(EventBuilder.create("t").setClientId("sub--00000000-0000-0000-1e31-0001")).size)
    }

    @Test
    fun trackAddsProducerAndDefaultOptionsOncePerEvent() {
        val exported = mutableListOf<JSONObject>()
        val tracker = EventTracker("producer", NullEncryptor(), CallbackOutputExporter { exported.add(it) })
        // Defaults are set once and must appear in each of the following events.
        tracker.setDefaultOptions(mapOf("env" to "prod"))
        tracker.track(EventBuilder.create("a"))
        tracker.track(EventBuilder.create("b"))
        assertEquals(listOf("a", "b"), exported.map { it.get("eventTypeId") })
        exported.forEach {
            assertEquals("producer", it.get("producerId"))
            assertEquals("prod", it.get("env"))
        }
    }

    @Test
    fun encryptedFieldsPassThroughTheEncryptor() {
        val event = { EventBuilder.subMessage().setEncrypted("long", "hello world").setEncrypted("short", "test") }
        val (masked) = track(event())
        assertEquals("h*********d", masked.get("long"))
        // The 4-character "test" is masked completely rather than keeping its ends.
        assertEquals("****", masked.get("short"))
        val (plain) = track(event(), encryptor = NullEncryptor())
        assertEquals("hello world", plain.get("long"))
        assertEquals("test", plain.get("short"))
    }

    @Test
    fun standardOutputExporterPrintsOneLinePerEvent() {
        val out = ByteArrayOutputStream()
        val original = System.out
        // Autoflush makes each println reach the buffer, and the finally block restores System.out
        // even if tracking throws.
        System.setOut(PrintStream(out, true))
        try {
            val tracker = EventTracker("producer", MaskEncryptor(), StandardOutputExporter())
            tracker.track(EventBuilder.subMessage().set("n", 1))
            tracker.track(EventBuilder.subMessage().set("n", 2))
        } finally {
            System.setOut(original)
        }
        // trim drops the trailing newline, so no empty line is passed to the JSONObject parser.
        val lines = out.toString().trim().lines().map { JSONObject(it) }
        assertEquals(listOf(1, 2), lines.map { it.get("n") })
        assertTrue(lines.all { it.get("producerId") == "producer" })
    }
}

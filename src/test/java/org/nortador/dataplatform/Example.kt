/*
 * A runnable example that builds one event with a fixed timestamp and id, typed setters, an
 * encrypted field, and a nested sub-message and list. It then prints the event through
 * StandardOutputExporter with masking and a default "env" option.
 */
package org.nortador.dataplatform

import org.nortador.dataplatform.encryptor.MaskEncryptor
import org.nortador.dataplatform.exporter.StandardOutputExporter
import java.time.Instant

fun main() {
    val tracker = EventTracker("example-app", MaskEncryptor(), StandardOutputExporter())
    tracker.setDefaultOptions(mapOf("env" to "dev"))

    val event = EventBuilder.create("voice-command", Instant.ofEpochMilli(1700000000000), "a1b2c3")
        .setAction("PLAY")
        .setModalityType(ModalityType.PTT_VOICE)
        .setOutcomeType(OutcomeType.CONSUMED)
        .setAgent("assistant", "1.2.0")
        .setClientId("user42--session7")
        .setEncrypted("utterance", "play some jazz")
        .set("retries", 2)
        .set("device", EventBuilder.subMessage().set("model", "TV-55"))
        .set("results", listOf(EventBuilder.subMessage().set("rank", 1), EventBuilder.subMessage().set("rank", 2)))

    tracker.track(event)
}

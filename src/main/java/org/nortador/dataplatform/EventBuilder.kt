/*
 * Collects an event's fields as key to (FieldType, value) pairs so a consumer can serialise each
 * value by its tag. The create factories seed uuid, eventTypeId, destination and timestamp, and
 * the fluent setters then add or overwrite fields, each returning the same builder for chaining.
 * Setting a key again replaces its earlier entry. subMessage starts an empty builder to nest under
 * a parent, and setClientId may flag the whole event as skipped, which callers read through
 * shouldSkip.
 */
package org.nortador.dataplatform

import java.time.Instant
import java.util.UUID

class EventBuilder private constructor() {

    /**
     * Insertion-ordered map; the FieldType tag records which setter stored the value, since the
     * Any alone cannot tell a plain string from one to encrypt.
     */
    private val data = mutableMapOf<String, Pair<FieldType, Any>>()
    /**
     * Only ever raised to true, by setClientId; nothing resets it.
     */
    private var skipMessage = false

    companion object {
        @JvmStatic
        fun create(type: String): EventBuilder {
            val event = EventBuilder()

            event.set("uuid", UUID.randomUUID().toString())
            event.set("eventTypeId", type)
            event.set("destination", "DATA_PLATFORM")
            event.set("timestamp", Instant.now().toEpochMilli())

            return event
        }

        @JvmStatic
        fun create(type: String, instant: Instant): EventBuilder {
            val event = create(type)
            // Starts from the plain factory, then overwrites its Instant.now timestamp; the random
            // uuid stays.
            event.set("timestamp", instant.toEpochMilli())
            return event
        }

        @JvmStatic
        fun create(type: String, instant: Instant, uuid: String): EventBuilder {
            val event = create(type)
            event.set("timestamp", instant.toEpochMilli())
            event.set("uuid", uuid)
            return event
        }

        @JvmStatic
        fun create(type: String, requestId: String): EventBuilder {
            val event = create(type)
            event.set("requestId", requestId)
            return event
        }

        @JvmStatic
        fun subMessage() = EventBuilder()
    }

    operator fun set(key: String, value: String): EventBuilder {
        data[key] = FieldType.STRING to value
        return this
    }

    fun setAction(value: String) = set("action", value)

    fun setIntent(value: String) = set("intent", value)

    fun setIntents(value: List<String>): EventBuilder {
        data["intents"] = FieldType.STRING_LIST to value
        return this
    }

    fun setModalityType(value: ModalityType) = set("modalityType", value.text)

    fun setOutcomeType(value: OutcomeType) = set("outcomeType", value.text)

    fun setOperation(value: String) = set("operation", value)

    fun setAgent(name: String, version: String) = set("agentName", name).set("agentVersion", version)

    fun setClientId(value: String): EventBuilder {

        // E.g. "s1--x9" gives userId "s1" and session "x9"; "s1" alone gives userId "s1"; three or
        // more pieces, such as "a--b--c", leave userId untouched.
        val subAndSessionIds = value.split("--")
        if (subAndSessionIds.size == 2) {
            val subId = subAndSessionIds[0]
            val sessionId = subAndSessionIds[1]
            data["userId"] = FieldType.STRING to subId
            // A session id with this fixed prefix still records the userId but marks the whole
            // event to be skipped.
            if (sessionId.startsWith("00000000-0000-0000-1e31-"))
                skipMessage = true
        } else if (subAndSessionIds.size == 1) {
            data["userId"] = FieldType.STRING to value
        }

        return this
    }

    fun setEncrypted(key: String, value: String): EventBuilder {
        data[key] = FieldType.ENCRYPTED_STRING to value
        return this
    }

    operator fun set(key: String, value: Int): EventBuilder {
        data[key] = FieldType.INT to value
        return this
    }

    operator fun set(key: String, value: EventBuilder): EventBuilder {
        data[key] = FieldType.EVENT to value
        return this
    }

    operator fun set(key: String, value: List<EventBuilder>): EventBuilder {
        data[key] = FieldType.EVENT_LIST to value
        return this
    }

    operator fun set(key: String, value: Long): EventBuilder {
        data[key] = FieldType.LONG to value
        return this
    }

    operator fun set(key: String, value: Boolean): EventBuilder {
        data[key] = FieldType.BOOLEAN to value
        return this
    }

    fun get(): Map<String, Pair<FieldType, Any>> {
        // Copies the map, so callers cannot add or remove fields; the values themselves are
        // shared.
        return data.toMap()
    }

    fun shouldSkip(): Boolean {
        return skipMessage
    }

}

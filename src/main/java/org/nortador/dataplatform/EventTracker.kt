/*
 * Turns EventBuilders into JSON objects and hands them to the exporter. track stamps the producer
 * id and default options into the builder, then, unless it is flagged to skip, serialises it
 * recursively, encrypting ENCRYPTED_STRING fields only at this point.
 */
package org.nortador.dataplatform

import org.json.JSONArray
import org.json.JSONObject
import org.nortador.dataplatform.encryptor.Encryptor
import org.nortador.dataplatform.exporter.Exporter

class EventTracker(
    private val producerId: String,
    private val encryptor: Encryptor,
    private val exporter: Exporter,
) {

    private var defaultOptions: Map<String, String> = mapOf()

    fun setDefaultOptions(data: Map<String, String>) {
        defaultOptions = data
    }

    fun track(builder: EventBuilder) {
        // Writes into the caller's builder, so these keys overwrite same-named fields, including
        // seeded ones such as uuid; nested sub-messages never receive them.
        builder.set("producerId", producerId)
        for (entry in defaultOptions) {
            builder.set(entry.key, entry.value)
        }

        if (!builder.shouldSkip())
            exporter.export(traverse(builder))
    }

    /**
     * The tag picks the cast and JSON form; EVENT and EVENT_LIST recurse into nested objects and
     * arrays.
     */
    private fun traverse(event: EventBuilder): JSONObject {
        val json = JSONObject()
        for ((k, e) in event.get()) {
            val (type, v) = e
            when (type) {
                FieldType.STRING -> json.put(k, v as String)
                FieldType.STRING_LIST -> json.put(k, v as List<String>)
                FieldType.ENCRYPTED_STRING -> json.put(k, encryptor.encrypt(v as String))
                FieldType.INT -> json.put(k, v as Int)
                FieldType.LONG -> json.put(k, v as Long)
                FieldType.BOOLEAN -> json.put(k, v as Boolean)
                FieldType.EVENT -> json.put(k, traverse(v as EventBuilder))
                FieldType.EVENT_LIST -> {
                    val array = JSONArray()
                    for (subE in v as List<EventBuilder>) {
                        array.put(traverse(subE))
                    }
                    json.put(k, array)
                }
            }
        }
        return json
    }

}

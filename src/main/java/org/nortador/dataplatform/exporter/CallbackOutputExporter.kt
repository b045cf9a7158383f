package org.nortador.dataplatform.exporter

import org.json.JSONObject

/**
 * Exporter that redirects the data into a callback function.
 *
 * Example:
 * ```
 * val callbackOutputExporter = CallbackOutputExporter { record ->
 *     println(record)
 *  }
 * ```
 *
 * @param handler that will be called when data is exported.
 */
class CallbackOutputExporter(private val handler: (JSONObject) -> Unit) : Exporter {

    override fun export(data: JSONObject) {
        // Runs on the caller's thread; an exception from handler propagates out of export.
        handler(data)
    }
}

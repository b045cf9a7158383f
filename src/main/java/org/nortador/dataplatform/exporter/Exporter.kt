package org.nortador.dataplatform.exporter

import org.json.JSONObject

/**
 * Export Data to certain place.
 *
 * Examples:
 *  - Standard Output (useful for debugging)
 *  - Callback function
 */
interface Exporter {

    /**
     * Implementations here either print data or forward it to a callback.
     */
    fun export(data: JSONObject)
}

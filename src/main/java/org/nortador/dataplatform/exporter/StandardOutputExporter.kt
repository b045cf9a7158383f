package org.nortador.dataplatform.exporter

import org.json.JSONObject

/**
 * An output exporter that prints every data object into the Standard Output. This class can be used for
 * debugging the flow of the data platform.
 */
class StandardOutputExporter: Exporter {

    override fun export(data: JSONObject) {
        // Prints the compact single-line JSON text of data, then a newline.
        println(data)
    }
}

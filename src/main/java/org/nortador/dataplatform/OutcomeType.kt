/*
 * Outcome values; each text, written to outcomeType, equals its constant name.
 */
package org.nortador.dataplatform

enum class OutcomeType(val text: String) {
    CONSUMED("CONSUMED"),
    UNRECOGNIZED("UNRECOGNIZED"),
    UNSUPPORTED("UNSUPPORTED"),
    BLOCKED("BLOCKED"),
    FAILED("FAILED");

}

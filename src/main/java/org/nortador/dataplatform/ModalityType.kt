/*
 * Input modes; text, written to modalityType, differs from the constant name for both third-party
 * entries.
 */
package org.nortador.dataplatform

enum class ModalityType(val text: String) {
    RCU("RCU"),
    AIR_MOUSE("AIR_MOUSE"),
    THIRD_PARTY_MOUSE("3RD_PARTY_MOUSE"),
    PRM_TOUCH("PRM_TOUCH"),
    THIRD_PARTY_TOUCH("3RD_PARTY_TOUCH"),
    KEYBOARD("KEYBOARD"),
    PTT_VOICE("PTT_VOICE"),
    FF_VOICE("FF_VOICE"),
    UNKNOWN("UNKNOWN"),
}

/*
 * Tags telling the tracker how to serialise each stored value.
 */
package org.nortador.dataplatform

enum class FieldType {
    STRING,
    STRING_LIST,
    ENCRYPTED_STRING,
    INT,
    LONG,
    BOOLEAN,
    EVENT,
    EVENT_LIST,
}

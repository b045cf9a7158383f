package org.nortador.dataplatform.encryptor

/**
 * A "do nothing" encryptor that returns the data unchanged.
 */
class NullEncryptor : Encryptor {
    override fun encrypt(data: String): String {
        // The input itself is returned, so nothing sensitive is hidden.
        return data
    }
}

package org.nortador.dataplatform.encryptor

/**
 * Encrypt the sensitive data.
 */
interface Encryptor {
    /**
     * Implementations here either return data unchanged or mask it irreversibly.
     */
    fun encrypt(data: String): String
}

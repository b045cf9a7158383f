package org.nortador.dataplatform.encryptor

/**
 * Simple data Masking encryptor that keeps the first and the last character and masks the inner characters.
 * Data of four characters or fewer is masked completely.
 *
 * Examples:
 *
 * "hello world" => 'h*********d'
 * "test" => '****'
 */
class MaskEncryptor : Encryptor {

    override fun encrypt(data: String): String {
        // Output length always equals input length; e.g. "hello" (5) gives "h***o", and empty
        // input gives "".
        return if (data.length > 4) {
            "${data[0]}${"*".repeat(data.length - 2)}${data[data.length - 1]}"
        } else {
            "*".repeat(data.length)
        }
    }
}

/*
 * Each constant's value equals its own name, so codes can be compared as plain strings and read
 * directly in logs.
 */
package vn.obmebex.sdk

/** Error codes (string constants). Match `PGameException.code`. */
object PGameErrorCode {
    const val NOT_CONFIGURED = "NOT_CONFIGURED"
    const val NOT_SUPPORTED = "NOT_SUPPORTED"
    const val CANCELLED = "CANCELLED"
    const val NETWORK = "NETWORK"
    const val SERVER = "SERVER"
    const val SOCIAL = "SOCIAL"
    const val INVALID_RESPONSE = "INVALID_RESPONSE"
}

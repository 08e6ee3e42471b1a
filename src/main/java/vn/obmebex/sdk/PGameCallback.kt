/*
 * Receives a login's outcome: a result, an error code and message, or cancellation.
 */
package vn.obmebex.sdk

interface PGameCallback {
    fun onSuccess(result: PGameLoginResult)
    fun onError(errorCode: String, message: String)
    fun onCancel()
}

package vn.obmebex.sdk

/** Callback không kết quả của [PGameSDK.revoke]. */
interface PGameVoidCallback {
    fun onSuccess()
    /**
     * Never invoked when revoke is given a null callback; codes match refresh.
     */
    fun onError(errorCode: String, message: String)
}

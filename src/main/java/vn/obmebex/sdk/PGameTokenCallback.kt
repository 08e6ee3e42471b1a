package vn.obmebex.sdk

/** Callback không đồng bộ của [PGameSDK.refreshToken]. */
interface PGameTokenCallback {
    fun onSuccess(result: PGameTokenResult)
    /**
     * errorCode is NOT_CONFIGURED before init, else the exception code or SERVER.
     */
    fun onError(errorCode: String, message: String)
}

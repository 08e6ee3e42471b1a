package vn.obmebex.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Điểm vào duy nhất của PGame Android SDK.
 */
object PGameSDK {
    const val VERSION = "1.3.5"

    private var appContext: Context? = null
    private var config: PGameConfig? = null

    /** Khởi tạo SDK. */
    @JvmStatic
    fun init(context: Context, config: PGameConfig) {
        // Keeps only the application context, so this singleton holds no Activity after it
        // finishes.
        appContext = context.applicationContext
        this.config = config
    }

    /**
     * Hiện dialog đăng nhập PGame trên UI thread.
     */
    @JvmStatic
    fun showLogin(activity: Activity, callback: PGameCallback) {
        // Local copies allow smart casts and keep one consistent pair if init runs again
        // meanwhile.
        val cfg = config
        val ctx = appContext
        if (cfg == null || ctx == null) {
            callback.onError("NOT_CONFIGURED", "PGameSDK chưa được init.")
            return
        }
        val client = PGameApiClient(ctx, cfg)
        // The dialog must be shown on the UI thread; the not-configured error above is reported on
        // the caller's thread.
        activity.runOnUiThread {
            PGameLoginDialog(activity, cfg, client, callback).show()
        }
    }

    /**
     * Luôn trả `false`: SDK không xử lý kết quả activity.
     */
    @JvmStatic
    fun handleActivityResult(requestCode: Int, data: Intent?): Boolean {
        return false
    }

    /**
     * Đổi refresh token lấy cặp token mới; kết quả trả qua [callback].
     */
    @JvmStatic
    fun refreshToken(refreshToken: String, callback: PGameTokenCallback) {
        val cfg = config
        val ctx = appContext
        if (cfg == null || ctx == null) {
            callback.onError("NOT_CONFIGURED", "PGameSDK chưa được init.")
            return
        }
        // Non-PGameException failures report code SERVER; a null message becomes "PGame error".
        PGameApiClient(ctx, cfg).refreshToken(refreshToken) { result ->
            result.fold(
                onSuccess = { callback.onSuccess(it) },
                onFailure = {
                    val e = it as? PGameException
                    callback.onError(e?.code ?: "SERVER", it.message ?: "PGame error")
                },
            )
        }
    }

    /**
     * Thu hồi refresh token; kết quả trả qua [callback] nếu có.
     */
    @JvmStatic
    fun revoke(refreshToken: String, callback: PGameVoidCallback? = null) {
        val cfg = config
        val ctx = appContext
        if (cfg == null || ctx == null) {
            // With no callback, an uninitialised revoke fails silently.
            callback?.onError("NOT_CONFIGURED", "PGameSDK chưa được init.")
            return
        }
        PGameApiClient(ctx, cfg).revoke(refreshToken) { result ->
            result.fold(
                onSuccess = { callback?.onSuccess() },
                onFailure = {
                    val e = it as? PGameException
                    callback?.onError(e?.code ?: "SERVER", it.message ?: "PGame error")
                },
            )
        }
    }

}

package vn.obmebex.sdk

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import java.util.UUID

/**
 * The PGame login dialog: account and password, then [PGameApiClient.loginAccount]. It reports
 * exactly one of success, error or cancel to the callback, on the UI thread, and closes.
 */
internal class PGameLoginDialog(
    activity: Activity,
    @Suppress("UNUSED_PARAMETER") config: PGameConfig,
    private val client: PGameApiClient,
    private val callback: PGameCallback,
) : Dialog(activity) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val account = EditText(activity).apply { hint = "Tài khoản"; inputType = InputType.TYPE_CLASS_TEXT }
    private val password = EditText(activity).apply {
        hint = "Mật khẩu"
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
    private val message = TextView(activity)
    private val login = Button(activity).apply { text = "Đăng nhập" }

    init {
        setTitle("PGame")
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(account)
            addView(password)
            addView(message)
            addView(login)
        })
        login.setOnClickListener { submit() }
        setOnCancelListener { callback.onCancel() }
    }

    private fun submit() {
        val name = account.text.toString().trim()
        val secret = password.text.toString()
        // Nothing is sent while a field is empty; the dialog stays open for the user to fill it.
        if (name.isEmpty() || secret.isEmpty()) {
            message.text = "Thông tin tài khoản và mật khẩu không được để trống!"
            return
        }
        login.isEnabled = false
        client.loginAccount(name, secret, UUID.randomUUID().toString()) { result ->
            // The client answers on its own thread; the dialog and the callback belong to the UI thread.
            mainHandler.post {
                // a dialog cancelled meanwhile has had its one answer
                if (!isShowing) return@post
                dismiss()
                result.fold(
                    onSuccess = { callback.onSuccess(it) },
                    onFailure = { callback.onError((it as? PGameException)?.code ?: PGameErrorCode.SERVER, it.message ?: "PGame error") },
                )
            }
        }
    }
}

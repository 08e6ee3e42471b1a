/*
 * Sends the SDK's login, token refresh and revoke requests as JSON POSTs and turns the replies
 * into result objects. Each public method builds a request body, either from baseBody or by hand,
 * and hands it to post. post runs the call on a new thread and unwraps the server's status/data
 * envelope. requestAuthorizationCode and requestToken then check for one required field and map
 * the rest through nullableString, parseUser and parseGame. Every callback runs on that worker
 * thread rather than the caller's thread, so any UI work must be posted back by the caller.
 */
package vn.obmebex.sdk

import android.content.Context
import android.provider.Settings
import java.io.IOException
import kotlin.io.use
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PGameApiClient(
    private val context: Context,
    private val config: PGameConfig
) {
    /**
     * One client instance is reused by every request this object sends.
     */
    private val client = OkHttpClient()
    private val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * Holds the fields shared by login-style requests. Scope is added only when it is non-blank,
     * so an empty or whitespace scope sends no key at all.
     */
    private fun baseBody(state: String): JSONObject {
        val body = JSONObject()
            .put("clientId", config.clientId)
            .put("gameCode", config.gameCode)
            .put("deviceId", deviceId())
            .put("state", state)
            .put("redirectUri", config.redirectUri)
            .put("platform", "android")
            .put("packageName", context.packageName)

        if (!config.scope.isNullOrBlank()) {
            body.put("scope", config.scope)
        }

        return body
    }

    /**
     * Prefers the configured id, then the platform's ANDROID_ID, and falls back to the literal
     * "unknown" when both are null.
     */
    private fun deviceId(): String {
        return config.deviceId ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
    }

    /**
     * Treats an absent key, a JSON null and a blank string alike: {"name":"  "} and {} both yield
     * null for "name", so parsed models never hold empty strings.
     */
    private fun nullableString(json: JSONObject, key: String): String? {
        if (!json.has(key) || json.isNull(key)) return null
        return json.optString(key).takeIf { it.isNotBlank() }
    }

    /**
     * Returns null only when the whole object is missing; otherwise each field may still be null
     * on its own.
     */
    private fun parseGame(json: JSONObject?): PGameInfo? {
        if (json == null) return null
        return PGameInfo(
            id = nullableString(json, "id"),
            gameCode = nullableString(json, "gameCode"),
            name = nullableString(json, "name")
        )
    }

    private fun parseUser(json: JSONObject?): PGameUser? {
        if (json == null) return null
        return PGameUser(
            id = nullableString(json, "id"),
            username = nullableString(json, "username"),
            email = nullableString(json, "email"),
            phone = nullableString(json, "phone")
        )
    }

    private fun post(path: String, body: JSONObject, callback: (Result<JSONObject>) -> Unit) {
        val base = config.current.apiBaseUrl.trimEnd('/')
        val request = Request.Builder()
            .url("$base$path")
            .header("Content-Type", "application/json")
            .header("X-PGame-SDK", "PGameSDK-Android/1.3.5")
            .header("X-PGame-Client-Id", config.clientId)
            .post(body.toString().toRequestBody(jsonMedia))
            .build()

        // The blocking execute call runs off the calling thread, and the callback is invoked on
        // this new thread.
        Thread {
            try {
                // The HTTP status code is not checked; success depends only on the JSON "status"
                // field. An empty or non-JSON body throws while it is parsed and is reported as
                // INVALID_RESPONSE by the generic catch below.
                client.newCall(request).execute().use { response ->
                    val data = JSONObject(response.body?.string().orEmpty())
                    // A missing status counts as false, which gives a SERVER failure with the
                    // server's message or the default text.
                    val status = data.optBoolean("status", false)
                    val message = data.optString("message", "Đăng nhập thất bại.")

                    if (!status) {
                        callback(Result.failure(PGameException("SERVER", message)))
                        return@Thread
                    }

                    // Even when status is true, a reply without a "data" object fails. This also
                    // applies to revoke, which otherwise ignores the payload.
                    val result = data.optJSONObject("data")
                    if (result == null) {
                        callback(Result.failure(PGameException("INVALID_RESPONSE", "Response thiếu data.")))
                        return@Thread
                    }

                    callback(Result.success(result))
                }
            } catch (exception: IOException) {
                callback(Result.failure(PGameException("NETWORK", exception.message ?: "Network error")))
            } catch (exception: Exception) {
                callback(Result.failure(PGameException("INVALID_RESPONSE", exception.message ?: "Invalid response")))
            }
        }.start()
    }

    /**
     * Failures from post pass through unchanged. A successful reply still fails if "code" is
     * missing or blank.
     */
    private fun requestAuthorizationCode(path: String, body: JSONObject, callback: (Result<PGameAuthorizationCodeResult>) -> Unit) {
        post(path, body) { result ->
            result.fold(
                onSuccess = { data ->
                    val code = data.optString("code").takeIf { it.isNotBlank() }
                    if (code == null) {
                        callback(Result.failure(PGameException("INVALID_RESPONSE", "Response thiếu code.")))
                    } else {
                        callback(Result.success(PGameAuthorizationCodeResult(
                            code = code,
                            state = nullableString(data, "state"),
                            redirectUri = nullableString(data, "redirectUri"),
                            scope = nullableString(data, "scope"),
                            user = parseUser(data.optJSONObject("user")),
                            game = parseGame(data.optJSONObject("game"))
                        )))
                    }
                },
                onFailure = { callback(Result.failure(it)) }
            )
        }
    }

    /**
     * Only accessToken is required. tokenType defaults to "Bearer", and both lifetimes default to
     * 0 when absent.
     */
    private fun requestToken(body: JSONObject, callback: (Result<PGameTokenResult>) -> Unit) {
        post("/v1/sdk-auth/token", body) { result ->
            result.fold(
                onSuccess = { data ->
                    val accessToken = data.optString("accessToken").takeIf { it.isNotBlank() }
                    if (accessToken == null) {
                        callback(Result.failure(PGameException("INVALID_RESPONSE", "Response thiếu accessToken.")))
                    } else {
                        callback(Result.success(PGameTokenResult(
                            PGameTokenInfo(
                                accessToken,
                                nullableString(data, "refreshToken"),
                                data.optString("tokenType", "Bearer"),
                                data.optInt("expiresIn", 0),
                                data.optInt("refreshExpiresIn", 0),
                                nullableString(data, "scope")
                            ),
                            parseUser(data.optJSONObject("user")),
                            parseGame(data.optJSONObject("game"))
                        )))
                    }
                },
                onFailure = { callback(Result.failure(it)) }
            )
        }
    }

    /**
     * Maps the fields one by one. Scope is not carried over, and the last PGameLoginResult
     * argument is always null.
     */
    private fun toLoginResult(result: PGameAuthorizationCodeResult): PGameLoginResult {
        return PGameLoginResult(
            result.code,
            result.state,
            result.redirectUri,
            result.user,
            result.game,
            null
        )
    }

    /**
     * Adds account and password to the shared body. The state passed in is sent, and any state the
     * server echoes back is returned in the result.
     */
    fun loginAccount(account: String, password: String, state: String, callback: (Result<PGameLoginResult>) -> Unit) {
        val body = baseBody(state)
            .put("account", account)
            .put("password", password)

        requestAuthorizationCode("/v1/sdk-auth/login", body) { result ->
            result.fold(
                onSuccess = { callback(Result.success(toLoginResult(it))) },
                onFailure = { callback(Result.failure(it)) }
            )
        }
    }

    /**
     * Builds the body by hand rather than through baseBody, so no state, redirectUri or scope is
     * sent.
     */
    fun refreshToken(refreshToken: String, callback: (Result<PGameTokenResult>) -> Unit) {
        val body = JSONObject()
            .put("grantType", "refresh_token")
            .put("clientId", config.clientId)
            .put("gameCode", config.gameCode)
            .put("platform", "android")
            .put("packageName", context.packageName)
            .put("refreshToken", refreshToken)
            .put("deviceId", deviceId())

        requestToken(body, callback)
    }

    /**
     * Sends only the clientId and the token, and success passes no data to the caller.
     */
    fun revoke(refreshToken: String, callback: (Result<Unit>) -> Unit) {
        val body = JSONObject()
            .put("clientId", config.clientId)
            .put("refreshToken", refreshToken)

        post("/v1/sdk-auth/revoke", body) { result ->
            result.fold(
                onSuccess = { callback(Result.success(Unit)) },
                onFailure = { callback(Result.failure(it)) }
            )
        }
    }
}

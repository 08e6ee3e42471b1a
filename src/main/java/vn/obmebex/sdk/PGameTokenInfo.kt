package vn.obmebex.sdk

/** Phần "token" trong phản hồi token. */
data class PGameTokenInfo(
    val accessToken: String,
    val refreshToken: String?,
    val tokenType: String,
    val expiresIn: Int,
    val refreshExpiresIn: Int,
    val scope: String?,
)

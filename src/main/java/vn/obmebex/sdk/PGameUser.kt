/*
 * Holds the optional user profile that PGameTokenResult returns alongside refreshed tokens.
 */
package vn.obmebex.sdk

/**
 * Every field is nullable; email and phone default to null.
 */
data class PGameUser(
    val id: String?,
    val username: String?,
    val email: String? = null,
    val phone: String? = null,
)
